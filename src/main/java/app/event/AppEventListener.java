package app.event;

/**
 * APP事件监听器
 *
 */
public interface AppEventListener {
    /**
     * 当有APP事件时将调用本方法
     *
     * @param event APP事件消息
     */
    void onAppEvent(AppEvent event);
}
