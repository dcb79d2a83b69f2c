/*
 * Process-wide holder of the current push alias and tag; the nested holder class creates the
 * single instance on the first getInstance call.
 */
package cn.belravio.marshome.session;

public class UserSession {


    private String alias;
    private String tag;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        static UserSession INSTANCE = new UserSession();
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
