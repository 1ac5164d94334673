// Stand-in for the Weibo SDK's User: the signed-in account (id and screen name).
package weibo4android;

public class User {
    private final long id;
    private final String name;

    public User(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
