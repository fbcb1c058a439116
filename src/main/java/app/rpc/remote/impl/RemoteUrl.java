/*
 * Parses a remote address into protocol, host name, port and path, all in the constructor, by
 * cutting each part off the front or the back of the string. The getters only return the results.
 */
package app.rpc.remote.impl;

/**
 * 远程地址: [protocol://]host:port[/path],协议默认为"ro"
 */
public class RemoteUrl {
    private String protocol = "ro";
    private String hostName;
    private int port;
    private String path = "";

    public RemoteUrl(String url) {
        String s = url;
        int i = s.indexOf("://");
        if (i >= 0) {
            protocol = s.substring(0, i);
            s = s.substring(i + 3);
        }
        // The path is cut off before the port is read, so "a:1/x" gives port 1 and path "/x". With
        // no slash the path stays empty.
        i = s.indexOf('/');
        if (i >= 0) {
            path = s.substring(i);
            s = s.substring(0, i);
        }
        i = s.lastIndexOf(':');
        hostName = s.substring(0, i);
        port = Integer.parseInt(s.substring(i + 1));
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }
}
