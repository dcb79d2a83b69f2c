/* Stand-in for AgentWeb's DefaultWebClient, which no registry serves here: the one way that this app asks for. */
package com.just.agentweb;

public class DefaultWebClient {

    /**
     * Only DISALLOW exists here, while AgentWeb's enum also has ASK and a direct-open value.
     */
    public enum OpenOtherPageWays {
        /** Pages of other apps are not opened. */
        DISALLOW
    }
}
