/*
 * Builds file-system deploy contexts; the source must be a File, or the cast fails.
 */
package app.rpc.remote.deploy;

import java.io.File;

/**
 * 文件系统上下文工厂
 *
 */
public class FileSystemDeployContextFactory implements DeployContextFactory {

    @Override
    public DeployContext createDelopyContext(Object source) {
        return new FileSystemDeployContext((File) source);
    }

}
