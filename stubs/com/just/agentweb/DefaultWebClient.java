package com.just.agentweb;

/**
 * Stand-in for AgentWeb's DefaultWebClient (no registry serves the real library): only how links to other apps
 * are opened.
 */
public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Ask the user before opening another app. */
        ASK
    }
}
