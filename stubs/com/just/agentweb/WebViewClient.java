package com.just.agentweb;

/**
 * Stand-in for AgentWeb's WebViewClient (no registry serves the real library): the client the app subclasses;
 * AgentWeb's own client calls it first.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
