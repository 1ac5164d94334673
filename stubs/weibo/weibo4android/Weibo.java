// Stand-in for the Weibo SDK's Weibo client: sign-in and posting, with all state kept in memory.
package weibo4android;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import weibo4android.http.ImageItem;
import weibo4android.http.RequestToken;

public class Weibo {
    public static final String CONSUMER_KEY = "stub-consumer-key";
    public static final String CONSUMER_SECRET = "stub-consumer-secret";
    private static final AtomicLong lastStatusId = new AtomicLong();

    private String token;
    private String tokenSecret;
    private String lastText;

    public void setToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public RequestToken getOAuthRequestToken(String callback) throws WeiboException {
        return new RequestToken(UUID.randomUUID().toString().replace("-", ""), callback);
    }

    /** The signed-in user; id and name are derived from the access token. */
    public User verifyCredentials() throws WeiboException {
        checkToken();
        // Unlike the SDK, which fetches the account from the service, this stub derives the user
        // from the token's hash without going online.
        long id = (token.hashCode() & 0x7fffffffL) + 1;
        return new User(id, "user" + id);
    }

    public Status updateStatus(String text) throws WeiboException {
        return post(text);
    }

    public Status uploadStatus(String text, ImageItem item) throws WeiboException {
        if (item == null || item.getContent() == null || item.getContent().length == 0) {
            throw new WeiboException("no picture");
        }
        return post(text);
    }

    private synchronized Status post(String text) throws WeiboException {
        checkToken();
        if (text == null || text.length() == 0) {
            throw new WeiboException("empty weibo text");
        }
        if (text.equals(lastText)) {
            throw new WeiboException("repeated weibo text");
        }
        lastText = text;
        // Ids come from a local counter, not from the service.
        return new Status(lastStatusId.incrementAndGet());
    }

    private void checkToken() throws WeiboException {
        if (token == null || token.length() == 0 || tokenSecret == null || tokenSecret.length() == 0) {
            throw new WeiboException("not signed in");
        }
    }
}
