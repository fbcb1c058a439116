/*
 * Filters are grouped into named chains and can be added at either end or removed. getFilterChain
 * starts a fresh walk from a chain's first filter, and each filter calls nextFilter on that walk
 * to pass work along.
 */
package app.filter;

/**
 * 按名称管理的过滤器链,如"decode"为解码过滤器链
 */
public interface IFilterChain {

	/**
	 * 把过滤器加到指定链的最前面
	 */
	void addFirstFilter(String chain, IFilter filter);

	/**
	 * 把过滤器加到指定链的最后面
	 */
	void addLastFilter(String chain, IFilter filter);

	void removeFilter(String chain, IFilter filter);

	/**
	 * 从指定链的第一个过滤器开始遍历
	 */
	<T extends IFilter> FilterChain<T> getFilterChain(String chain);

	/**
	 * 一次遍历,过滤器通过它把处理交给下一个过滤器
	 */
	interface FilterChain<T extends IFilter> {
		boolean hasNext();

		T nextFilter();
	}

	/**
	 * 前一个过滤器的代理
	 */
	interface IPrevFilter {
	}

	/**
	 * 后一个过滤器的代理
	 */
	interface INextFilter {
	}
}
