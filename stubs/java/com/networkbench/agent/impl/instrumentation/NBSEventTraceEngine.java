// Stand-in for the Tingyun monitoring agent's click tracer (NBSEventTraceEngine): traces nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSEventTraceEngine {
    public static void onClickEventEnter(Object view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(Object view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }
}
