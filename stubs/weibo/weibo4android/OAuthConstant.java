// Stand-in for the Weibo SDK's OAuthConstant: the app-wide holder of the Weibo client and tokens.
package weibo4android;

import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

public class OAuthConstant {
    private static OAuthConstant instance;
    private final Weibo weibo = new Weibo();
    private RequestToken requestToken;
    private AccessToken accessToken;

    public static synchronized OAuthConstant getInstance() {
        if (instance == null) {
            instance = new OAuthConstant();
        }
        return instance;
    }

    public Weibo getWeibo() {
        return weibo;
    }

    public RequestToken getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(RequestToken requestToken) {
        this.requestToken = requestToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** Keeps the access token and signs the shared Weibo client in with it. */
    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
        if (accessToken != null) {
            weibo.setToken(accessToken.getToken(), accessToken.getTokenSecret());
        }
    }
}
