package app.rpc.remote.deploy;

import java.io.File;

/**
 * 以文件系统目录为部署源的部署上下文
 */
public class FileSystemDeployContext implements DeployContext {

    /**
     * @param root 部署源目录(FileSystemDeployContextFactory传入,本类不保存)
     */
    public FileSystemDeployContext(File root) {
    }
}
