// Stand-in for the Weibo SDK's ImageItem: a picture to upload with a weibo.
package weibo4android.http;

public class ImageItem {
    private final String name;
    private final byte[] content;

    public ImageItem(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
