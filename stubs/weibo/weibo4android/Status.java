// Stand-in for the Weibo SDK's Status: one posted weibo, known by its id.
package weibo4android;

public class Status {
    private final long id;

    public Status(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
