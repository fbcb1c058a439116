/*
 * No-op base for filters: the onAdded and onRemoved callbacks do nothing, and all four onNext and
 * onPrev add/remove hooks return true. Subclasses override only the hooks they need, and each
 * instance gets a log4j logger named after its runtime class.
 */
package app.filter;

import org.apache.log4j.Logger;

/**
 * 过滤器适配器,所有回调为空处理
 */
public class FilterAdapter implements IFilter {
	protected Logger log = Logger.getLogger(getClass());

	@Override
	public void onAdded(IFilterChain chain, IFilterChain.IPrevFilter filter) {
	}

	@Override
	public void onRemoved(IFilterChain chain, IFilterChain.IPrevFilter filter) {
	}

	@Override
	public boolean onNextFilterAdd(IFilterChain chain, IFilterChain.INextFilter filter) {
		return true;
	}

	@Override
	public boolean onNextFilterRemove(IFilterChain chain, IFilterChain.INextFilter filter) {
		return true;
	}

	@Override
	public boolean onPrevFilterAdd(IFilterChain chain, IFilterChain.IPrevFilter filter) {
		return true;
	}

	@Override
	public boolean onPrevFilterRemove(IFilterChain chain, IFilterChain.IPrevFilter filter) {
		return true;
	}
}
