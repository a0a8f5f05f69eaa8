package com.xckj.stat.sdk.agent;

/**
 * Plain stand-in for the page statistics SDK (stubs/, see README): it reports nothing.
 */
public class XckjStatAgent extends StatAgent {
}
