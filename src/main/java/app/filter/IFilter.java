package app.filter;

/**
 * 所有过滤器必须实现的接口,提供代理设计模式
 * 
 *
 */
public interface IFilter {

	/**
	 * 当此过滤器添加到过滤器链时被调用
	 */
	void onAdded(IFilterChain chain, IFilterChain.IPrevFilter filter);

	/**
	 * 当此过滤器从过滤器链移除时被调用
	 */
	void onRemoved(IFilterChain chain, IFilterChain.IPrevFilter filter);

	/**
	 * 当此过滤器之后新增一个过滤器时被调用
	 * @return true 为接收该过滤器的next代理
	 */
	boolean onNextFilterAdd(IFilterChain chain, IFilterChain.INextFilter filter);

	/**
	 * 当此过滤器之后移除一个过滤器时被调用
	 * @return true 为接收该过滤器的next代理
	 */
	boolean onNextFilterRemove(IFilterChain chain, IFilterChain.INextFilter filter);

	/**
	 * 当此过滤器之前新增一个过滤器时被调用
	 * @return true 为接收该过滤器的previous代理
	 */
	boolean onPrevFilterAdd(IFilterChain chain, IFilterChain.IPrevFilter filter);

	/**
	 * 当此过滤器之前移除一个过滤器时被调用
	 * @return true 为接收该过滤器的previous代理
	 */
	boolean onPrevFilterRemove(IFilterChain chain, IFilterChain.IPrevFilter filter);
}
