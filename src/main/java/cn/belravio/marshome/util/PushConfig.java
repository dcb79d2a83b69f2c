/*
 * Fixed sequence number passed with every push alias and tag call.
 */
package cn.belravio.marshome.util;

public class PushConfig {

    public static int getSequence() {
        return 999999;
    }
}
