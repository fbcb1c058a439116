package app.rpc.remote.deploy;

/**
 * 每个工厂Bean通过BeanFactory注册一个Bean类型，BeanFactory统一了bean的创建
 */
public interface FactoryBean {

    /**
     * Bean初始化
     */
    void init(DeployContext beanFactory);

    /**
     * Bean销毁
     */
    void destroy();

    /**
     * 创建Bean
     *
     * @return
     */
    Object createBean();

}
