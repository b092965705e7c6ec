// Stand-in for the Tingyun monitoring agent's trace engine: traces nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }
}
