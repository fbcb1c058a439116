/*
 * Names the two domains a service can be registered under.
 */
package app.rpc.remote;

/**
 * 服务域
 */
public enum Scope {
    SESSION,
    APPLICATION
}
