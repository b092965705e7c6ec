// Stand-in for the Tingyun monitoring agent's class marker (@NBSInstrumented): marks nothing.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
