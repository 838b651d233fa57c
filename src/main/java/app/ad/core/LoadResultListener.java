package app.ad.core;

/**
 * 广告加载结果监听器
 */
public interface LoadResultListener {

    /**
     * 广告加载结果回调
     * @param isSuccess 是否加载成功
     * @param result 广告数据
     * @param error 错误信息
     * @param code 状态码
     */
    void onResult(boolean isSuccess, AdData result, String error, int code);
}
