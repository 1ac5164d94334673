// Stand-in for the Weibo SDK's RequestToken: the OAuth request token, its authorisation page and
// its exchange for an access token.
package weibo4android.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import weibo4android.WeiboException;

public class RequestToken {
    public static final String AUTHORIZE_URL = "http://api.example/oauth/authorize";
    private final String token;
    private final String callback;

    public RequestToken(String token, String callback) {
        this.token = token;
        this.callback = callback;
    }

    public String getToken() {
        return token;
    }

    /** The page that authorises this token; the callback is encoded, so the URL never contains it as is. */
    public String getAuthenticationURL() {
        try {
            return AUTHORIZE_URL + "?oauth_token=" + token + "&oauth_callback="
                    + URLEncoder.encode(callback == null ? "" : callback, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Exchanges the verifier the authorisation page returned for a fresh access token. */
    public AccessToken getAccessToken(String verifier) throws WeiboException {
        if (verifier == null || verifier.trim().length() == 0) {
            throw new WeiboException("missing oauth_verifier");
        }
        // Any non-blank verifier yields random tokens here; the SDK exchanges it with the service.
        return new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""));
    }
}
