package app.rpc.remote.deploy;

import java.io.File;

/**
 * 以文件系统目录为部署源的部署上下文
 */
public class FileSystemDeployContext implements DeployContext {
    private final File root;

    public FileSystemDeployContext(File root) {
        this.root = root;
    }

    @Override
    public String toString() {
        return "FileSystemDeployContext[" + root + "]";
    }
}
