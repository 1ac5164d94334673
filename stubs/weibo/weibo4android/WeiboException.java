// Stand-in for the Weibo SDK's WeiboException: a checked error carrying the service's message.
package weibo4android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
