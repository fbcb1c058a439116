/*
 * Turns Mir2 wil/wix resources into lazily loaded images, one PreLoadImage per file name and image
 * index, kept in a static map shared by every instance. A request creates or reuses the entry. A
 * new or released entry is loaded at once on the caller's thread when priority is set, and
 * otherwise queued for a daemon loader thread that also drains submitted tasks. A second daemon
 * thread sweeps displayed images whose idle time exceeds their per-type timeout and, when a
 * registered filter agrees, schedules their release on the loader thread. Released images reload
 * themselves the next time their source is requested.
 */
package com.game.picture.mir2;

import android.graphics.Bitmap;
import android.util.Log;

import com.game.cache.Key;
import com.game.cache.KeyFactory;
import com.game.graphics.Image;
import com.game.picture.AbstractPictureManager;
import com.game.picture.mir2.util.Mir2ImageUtils;
import com.game.resource.FileResourceManager;
import com.game.resource.mir2.CachedMir2ResourceManager;
import com.game.resource.mir2.DataConstants;
import com.game.resource.mir2.ImageHeader;
import com.game.resource.mir2.ImageInfo;
import com.game.resource.mir2.IndexHeader;
import com.game.resource.mir2.Mir2FileSystem;
import com.game.resource.mir2.Mir2ResourceManager;
import com.game.resource.mir2.WilResource;
import com.game.utils.CommonKits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 默认处理图片资源管理器实现（多线程预读取）。
 */
public class SampleMir2PictureManager extends AbstractPictureManager implements
		Mir2PictureManager {

	/**
	 * Game time of the last timeout sweep, used to run sweeps at most once per IMAGE_TIMEOUT.
	 */
	private static long lasTimed = 0;

	/**
	 * 是否采用同步加载图片,还是后台线程加载图片。
	 */
	public static boolean LOAD_SYNC = true;

	/** 是否启用图片缓存回收 */
	public static boolean ENABLE_TIMEOUT = true;

	/** 预载入线程阻塞唤醒间隔，不建议太大 */
	public static int IMAGE_TIMEOUT = 3 * 1000;// 3秒
	/** 按资源类型设置的图片超时时间（毫秒） */
	private static Map<String, Integer> timeoutMap;
	static {
		// Per-type idle limits: monster, human and magic images are kept ten minutes and npc
		// images one minute; other types fall back to IMAGE_TIMEOUT.
		timeoutMap = new HashMap<String, Integer>();
		timeoutMap.put("Mon", 10 * 60 * 1000);
		timeoutMap.put("Hum", 10 * 60 * 1000);
		timeoutMap.put("Magic", 10 * 60 * 1000);
		timeoutMap.put("npc", 1 * 60 * 1000);
	}

	/**
	 * Work run on the loader thread; each loop pass drains it completely before one queued image
	 * is loaded.
	 */
	public static BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
	/**
	 * Every requested image, keyed as name:index such as Hum2:15; entries are removed only when
	 * recycle() clears the whole map.
	 */
	private static Map<String, PreLoadImage> caches = new HashMap<String, PreLoadImage>();
	/**
	 * Non-priority images waiting for the loader thread, taken in request order.
	 */
	private static Queue<PreLoadImage> queue = new LinkedBlockingQueue<PreLoadImage>();
	private static final List<RecycleFilter> filters = new ArrayList<RecycleFilter>();
	private static Thread THREAD_LOADING;
	private static Thread THREAD_TIMEOUT;
	static {
		// The sync flag is read from the load.sync property and defaults to true.
		LOAD_SYNC = Boolean.parseBoolean(CommonKits.getProp().getProperty(
				"load.sync", "true"));
		// 开启预加载线程
		THREAD_LOADING = new Thread("Resource-Load") {
			@Override
			public void run() {
				Thread c = Thread.currentThread();
				// The loop runs only while the static field still refers to this thread, so
				// replacing the field ends it.
				while (THREAD_LOADING == c) {
					handleResTask();
					handlePreload();
					// Sleeps only when no work is pending, so a backlog is processed without
					// pauses.
					if (queue.isEmpty() && tasks.isEmpty()) {
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		THREAD_LOADING.setDaemon(true);
		THREAD_LOADING.start();
		// 开启缓存超时回收线程
		THREAD_TIMEOUT = new Thread("Resource-Load") {
			@Override
			public void run() {
				Thread c = Thread.currentThread();
				while (THREAD_TIMEOUT == c) {
					try {
						// Checks about once a second; handleCacheTimeout itself decides whether
						// enough game time has passed.
						handleCacheTimeout();
						sleep(1000);
						// 每次清理完毕后休息一下
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		THREAD_TIMEOUT.setDaemon(true);
		THREAD_TIMEOUT.start();
	}

	/**
	 * Pairs a wil base name with the wix base name that indexes it.
	 */
	public static class KeyToName {
		public final String wilNameNotSuffix;// 不带后缀名称
		public final String wixNameNotSuffix;// 不带后缀名称

		public KeyToName(String wilNameNotSuffix, String wixNameNotSuffix) {
			this.wilNameNotSuffix = wilNameNotSuffix;
			this.wixNameNotSuffix = wixNameNotSuffix;
		}
	};

	/**
	 * Decides whether a timed-out or bulk-recycled image may really be released.
	 */
	public static abstract interface RecycleFilter {
		public abstract boolean filter(PreLoadImage img);
	}

	/**
	 * Image handed out before its pixels exist. Its status moves from WAIT to LOAD to DISPLAY, and
	 * to RECYCLE when released, after which the next getSource reloads it.
	 */
	public class PreLoadImage extends Image {
		public static final int STATUS_RECYCLE = 0;
		public static final int STATUS_WAIT = 1;
		public static final int STATUS_LOAD = 2;
		public static final int STATUS_DISPLAY = 3;

		/**
		 * key is the mapped file name and index is the image index inside that file.
		 */
		final Object key;
		final int index;
		boolean priority;

		/**
		 * Game time of the last load or draw, the base for the idle timeout.
		 */
		long timed;

		int status;

		public PreLoadImage(Object key, int index, boolean priority) {
			this.key = key;
			this.index = index;
			this.priority = priority;
		}

		/**
		 * Maps the key to a type by prefix, e.g. Mon3 and HumEffect2 both get ten minutes. The
		 * checks are case-sensitive, so MagIcon matches no type and gets IMAGE_TIMEOUT.
		 */
		public int getTimeout() {
			String keyname = key.toString();
			if (keyname.startsWith("Mon"))
				keyname = "Mon";
			if (keyname.startsWith("Hum"))
				keyname = "Hum";
			if (keyname.startsWith("npc"))
				keyname = "npc";
			if (keyname.startsWith("Magic"))
				keyname = "Magic";
			return timeoutMap.containsKey(keyname) ? timeoutMap.get(keyname)
					: IMAGE_TIMEOUT;
		}

		/**
		 * Only a displayed image is released. The raw wil data cached under its file position and
		 * the picture cache entry info are removed. The bitmap is freed through the superclass,
		 * because this class's own destory does nothing.
		 */
		public void recycle() {
			if (status == STATUS_DISPLAY) {
				String fileName = key.toString();
				String wil = getWilName(fileName);
				String wix = getWixName(fileName);

				int position = getResourceManager().getPosition(wix, index);

				Key k = KeyFactory
						.createKey(WilResource.class, wil, position);
				getResourceManager().getCacheWrapper().remove(k);
				KeyFactory.recycle(k);

				k = KeyFactory.createKey(key, index);
				CachedMir2PictureManager.getInstance().getCacheWrapper()
						.removeCacheInfo(k);
				KeyFactory.recycle(k);

				super.destory();

				status = STATUS_RECYCLE;
			}
		}

		public void load() {
			// Only a waiting image loads; the LOAD state marks the work as in progress.
			if (status == STATUS_WAIT) {
				if (isTimeout()) {// 该条目已经超时。
					status = STATUS_RECYCLE;
				} else {
					status = STATUS_LOAD;

					ImageInfo info = null;
					String fileName = null;
					// Whatever happens inside, including the early return for a missing header,
					// the finally block stamps the time and marks the image DISPLAY, so a failed
					// load is not retried until the image is recycled.
					try {
						fileName = key.toString();
						String wil = getWilName(fileName);
						String wix = getWixName(fileName);

						ImageHeader header = getResourceManager()
								.getImageHeader(wil);
						if (header == null) {
							Log.e("LoadImage", "加载失败，资源文件不存在：" + wil);
							return;
						}
						info = getResourceManager().getImageInfoByIndex(wil,
								wix, index);

						if (info != null) {
							this.x = info.getX();
							this.y = info.getY();
							this.width = info.getWidth();
							this.height = info.getHeight();

							// The wil file's color table is passed along with the header and info
							// to build the bitmap.
							byte[] colorTable = getResourceManager()
									.getColorTable(wil);
							Bitmap bmp = Mir2ImageUtils.create2Image(fileName,
									index, header, info, colorTable);
							if (bmp != null) {
								setBitmap(bmp);
							} else {
								Log.e("LoadImage", "创建Bitmap图像失败！  key:"
										+ fileName + "  index:" + index + "("
										+ getResourceManager().getPosition(wix, index) + ")   Info:" + info);
								// Diagnostic only: after a failed decode it logs the infos at
								// indexes 40 to 44 of the same file.
								for (int i = 0; i < 5; i++) {
									info = getResourceManager()
											.getImageInfoByIndex(wil, wix,
													i + 40);
									Log.e("LoadImage", fileName + "  index:"
											+ i + "  info: " + info.toString());
								}
							}
						} else {
							Log.e("LoadImage",
									"加载图像信息失败：  index:" + index + "  wil:"
											+ wil + "  wix:" + wix
											+ "  image-count:"
											+ header.getImageCount() + "");
						}
					} catch (UnsupportedOperationException e) {
						Log.e("LoadImage", "UnsupportedImage: " + fileName
								+ ":" + index + "  info:" + info);
						e.printStackTrace();
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						timed = CommonKits.UPDATE_TIME;
						status = STATUS_DISPLAY;
					}
				}
			}
		}

		/**
		 * Only displayed images with a positive timeout can expire, e.g. an npc image last drawn
		 * at 100000 expires once game time passes 160000.
		 */
		private boolean isTimeout() {
			long timeout = getTimeout();
			if (status == STATUS_DISPLAY && timeout > 0) {
				if (CommonKits.UPDATE_TIME > timed + timeout) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(bitmap);
			this.size = bitmap.getByteCount();

			CachedMir2PictureManager
					.getInstance()
					.getCacheWrapper()
					.set(KeyFactory.createKey(key, Integer.valueOf(index)),
							this, size);
		}

		/**
		 * Each draw refreshes the idle time and, if the image was released, starts reloading it.
		 */
		private void surface() {
			timed = CommonKits.UPDATE_TIME;
			if (this.isRecycled())
				doLoadImage(this);
		}

		@Override
		public Object getSource() {
			surface();
			return super.getSource();
		}

		@Override
		public void destory() {
			// Not Process This Method...
		}

		public boolean isRecycled() {
			return status == STATUS_RECYCLE;
		}

		public boolean isPriority() {
			return priority;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		private int x;
		private int y;
		private int width;
		private int height;
		private int size;
	}

	public SampleMir2PictureManager(Mir2ResourceManager mgr) {
		super(mgr);

		initRegsiter();
	}

	/**
	 * Deco is paired with the Deco. index file before the name table is filled.
	 */
	public void initRegsiter() {
		registerSpecialPeer("Deco", "Deco.");

		registerFileNameIndexable();
	}

	/** 注册文件名称到索引的接口 */
	public static interface FileNameIndexeable {
		public String getNameByIndex(String name, int index);
	}

	/**
	 * Keeps the name unchanged for any index, as used for single-file types such as Tiles.
	 */
	public static final FileNameIndexeable FILE_NOT_INDEX = new FileNameIndexeable() {
		@Override
		public String getNameByIndex(String name, int index) {
			return name;
		}
	};
	// 索引0使用原名，其余为 名称+(索引+1)
	public static final FileNameIndexeable IDX_NOT_ONE = new FileNameIndexeable() {
		@Override
		public String getNameByIndex(String name, int index) {
			return (index > 0) ? (name + (index + 1)) : name;
		}
	};
	// 始终为 名称+(索引+1)
	public static final FileNameIndexeable IDX_NOT_ZERO = new FileNameIndexeable() {
		@Override
		public String getNameByIndex(String name, int index) {
			return name + (index + 1);
		}
	};

	/**
	 * Base name to mapper; names not listed here get the index appended as is, see getName.
	 */
	private Map<String, FileNameIndexeable> indexNames = new HashMap<String, FileNameIndexeable>();

	protected void registerFileNameIndexable() {
		indexNames.put("ChrSel", FILE_NOT_INDEX);
		indexNames.put("Deco.", FILE_NOT_INDEX);
		indexNames.put("DnItems", FILE_NOT_INDEX);
		indexNames.put("Dragon", FILE_NOT_INDEX);
		indexNames.put("Effect", FILE_NOT_INDEX);
		indexNames.put("Hair", IDX_NOT_ONE);
		indexNames.put("Hum", IDX_NOT_ONE);
		indexNames.put("HumEffect", IDX_NOT_ONE);
		indexNames.put("Items", FILE_NOT_INDEX);
		indexNames.put("Magic", IDX_NOT_ONE);
		indexNames.put("MagIcon", FILE_NOT_INDEX);
		indexNames.put("mmap", FILE_NOT_INDEX);
		indexNames.put("Mon", IDX_NOT_ZERO);
		indexNames.put("npc", IDX_NOT_ONE);
		indexNames.put("Objects", IDX_NOT_ONE);
		indexNames.put("Prguse", IDX_NOT_ONE);
		indexNames.put("SmTiles", FILE_NOT_INDEX);
		indexNames.put("stateitem", FILE_NOT_INDEX);
		indexNames.put("Tiles", FILE_NOT_INDEX);
		indexNames.put("Weapon", IDX_NOT_ONE);
		indexNames.put("WeaponEffect", IDX_NOT_ONE);
		indexNames.put("StateEffect", IDX_NOT_ONE);
	}

	/**
	 * @param wilNameNotSuffix
	 *            不带后缀名的wil名称
	 * */
	public void registerSpecialPeer(String wilNameNotSuffix,
			String wixNameNotSuffix) {
		// Lets a wil base name use a differently named wix file; getWixName and
		// getNameListFromFileSystem both consult this map.
		specialPeerMap.put(wilNameNotSuffix, new KeyToName(wilNameNotSuffix,
				wixNameNotSuffix));
	}

	/** 不带后缀名的wil名称到特殊wix名称的映射 */
	Map<String, KeyToName> specialPeerMap = new HashMap<String, KeyToName>();

	/**
	 * Non-string keys yield null.
	 */
	protected static String getWilName(Object key) {
		return (key == null || !(key instanceof String)) ? null
				: (String) (key);
	}

	/**
	 * Returns the key itself unless a special peer is registered, e.g. Deco maps to Deco.; null or
	 * non-string keys give null.
	 */
	protected String getWixName(Object key) {
		String s = null;
		if (key != null && key instanceof String) {
			s = (String) key;

			if (specialPeerMap.containsKey(s))
				s = specialPeerMap.get(s).wixNameNotSuffix;
		}

		return s;
	}

	public static int getQueueSize() {
		return queue.size();
	}

	/**
	 * The image is marked waiting before it is loaded inline or queued, because load() ignores any
	 * other status.
	 */
	public static void doLoadImage(PreLoadImage preImg) {
		preImg.status = PreLoadImage.STATUS_WAIT;
		if (preImg.isPriority())
			preImg.load();
		else
			queue.add(preImg);
	}

	/**
	 * Loads at most one queued image per loop pass, so submitted tasks are checked between loads.
	 */
	protected static void handlePreload() {
		PreLoadImage preImg = queue.poll();
		if (preImg != null)
			preImg.load();
	}

	protected static void handleResTask() {
		while (true) {
			Runnable task = tasks.poll();
			if (task == null)
				break;
			else
				task.run();
		}
	}

	/**
	 * Tasks run on the loader thread in submission order.
	 */
	public static void submitTask(Runnable task) {
		try {
			tasks.put(task);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works on a copy taken under the map lock, so requests can add entries while the sweep calls
	 * isTimeout on each image.
	 */
	protected static void handleCacheTimeout() {
		if (ENABLE_TIMEOUT == false)
			return;

		long time = CommonKits.UPDATE_TIME;
		// Example: with IMAGE_TIMEOUT 3000 and the last sweep at 10000, calls before game time
		// 13000 return at once.
		if (caches.isEmpty() || time - lasTimed < IMAGE_TIMEOUT) {
			return;
		}
		lasTimed = time;

		Map<String, PreLoadImage> iteCacheMap = new HashMap<String, PreLoadImage>();
		synchronized (caches) {
			iteCacheMap.putAll(caches);
		}
		Iterator<Map.Entry<String, PreLoadImage>> ite = iteCacheMap.entrySet()
				.iterator();
		while (ite.hasNext()) {
			Map.Entry<String, PreLoadImage> entry = ite.next();
			PreLoadImage img = entry.getValue();
			if (img.isTimeout()) {
				doRecycle(img);
			}
		}
		iteCacheMap.clear();
	}

	@Override
	public void recycle() {
		queue.clear();

		Map<String, PreLoadImage> iteCacheMap = new HashMap<String, PreLoadImage>();
		synchronized (caches) {
			iteCacheMap.putAll(caches);
		}
		Iterator<Map.Entry<String, PreLoadImage>> ite = iteCacheMap.entrySet()
				.iterator();
		while (ite.hasNext()) {
			Map.Entry<String, PreLoadImage> entry = ite.next();
			PreLoadImage img = entry.getValue();
			if (img.status == PreLoadImage.STATUS_DISPLAY) {
				doRecycle(img);
			}
		}
		iteCacheMap.clear();
		synchronized (caches) {
			caches.clear();
		}
	}

	public static void addRecycleFilter(RecycleFilter filter) {
		filters.add(filter);
	}

	/**
	 * An image is freed only when a registered filter accepts it, so with no filters nothing is
	 * freed. The free runs as a task on the loader thread, in sequence with queued loads, and is
	 * skipped when the image was drawn again in the meantime.
	 */
	private static void doRecycle(final PreLoadImage img) {
		final long timed = img.timed;
		int length = filters.size();
		for (int i = 0; i < length; i++) {
			if (filters.get(i).filter(img)) {
				submitTask(new Runnable() {
					@Override
					public void run() {
						if (img.timed == timed)
							img.recycle();
					}
				});
				break;
			}
		}
	}

	// ------------------------------------------------------------------------
	// 接口实现
	@Override
	public Image getImage(Object key, int index) {
		return getImage(key, index, false);
	}

	@Override
	public Image getImage(Object key, int index, boolean priority) {
		// The key's string form is used directly as the file name, without file index mapping.
		return getImage(key.toString(), index, priority);
	}

	@Override
	public int getImageSize(Object key) {
		// The image count is the entry count of the wix index header; a null or non-string key
		// gives 0.
		int size = 0;
		String name = getWixName(key);
		if (name != null) {
			Mir2ResourceManager mgr = getResourceManager();
			IndexHeader header = mgr.getIndexHeader(name);
			size = header.getIndexCount();
		}
		return size;
	}

	@Override
	public Object[] getImageKeys() {
		Object[] keys = null;
		Mir2ResourceManager mgr = getResourceManager();

		// Both supported resource managers lead to a Mir2FileSystem; any other kind is rejected.
		if (mgr instanceof FileResourceManager) {
			FileResourceManager fileMgr = (FileResourceManager) mgr;
			Mir2FileSystem sys = (Mir2FileSystem) fileMgr.getFileSystem();
			keys = getNameListFromFileSystem(sys);
		} else if (mgr instanceof CachedMir2ResourceManager) {
			CachedMir2ResourceManager cmgr = (CachedMir2ResourceManager) mgr;
			FileResourceManager fileMgr = cmgr.getMir2FileResourceManager();
			Mir2FileSystem sys = (Mir2FileSystem) fileMgr.getFileSystem();
			keys = getNameListFromFileSystem(sys);
		} else {
			throw new UnsupportedOperationException();
		}
		return keys;
	}

	/**
	 * Strips one trailing WIL_SUFFIX; the check is case-sensitive, so other casings are kept
	 * whole.
	 */
	private String wilNotSuffix(String wilFile) {
		String wilName = wilFile;
		if (wilName.endsWith(DataConstants.WIL_SUFFIX)) {
			int idx = wilName.lastIndexOf(DataConstants.WIL_SUFFIX);
			wilFile = wilName.substring(0, idx);
		}
		return wilFile;
	}

	protected String[] getNameListFromFileSystem(Mir2FileSystem sys) {
		// Lists wil base names that have a matching wix file in the same group of the file system;
		// groups missing either type are skipped.
		Map<Object, Set<String>> wilMapping = sys.getTypeFiles(Mir2FileSystem.WIL_TYPE);
		Map<Object, Set<String>> wixMapping = sys.getTypeFiles(Mir2FileSystem.WIX_TYPE);

		if (wilMapping == null || wilMapping.size() == 0 || wixMapping == null
				|| wixMapping.size() == 0) {
			return new String[0];
		}

		List<String> list = new ArrayList<String>();

		Set<Object> keys = wilMapping.keySet();
		for (Object key : keys) {
			if (key == null) {
				continue;
			}

			Set<String> wils = wilMapping.get(key);
			Set<String> wixs = wixMapping.get(key);

			if (wils == null || wils.size() == 0 || wixs == null
					|| wixs.size() == 0) {
				continue;
			}

			// 查找是否存在wil和wix文件配对
			for (String wil : wils) {
				String wilNotSuffix = wilNotSuffix(wil);
				String wix;
				// The expected wix name follows special peers, e.g. Deco looks for Deco. plus
				// WIX_SUFFIX, and is compared ignoring case.
				if (specialPeerMap.containsKey(wilNotSuffix))
					wix = specialPeerMap.get(wilNotSuffix).wixNameNotSuffix
							+ DataConstants.WIX_SUFFIX;
				else
					wix = wilNotSuffix + DataConstants.WIX_SUFFIX;

				for (String wixFile : wixs) {
					if (wixFile.equalsIgnoreCase(wix)) {
						list.add(wilNotSuffix);
						break;
					}
				}
			}
		}

		return list.toArray(new String[list.size()]);
	}

	// ------------------------------------------------------------------------
	/**
	 * 得到Mir2原始文件名，*.Wil和*.Wix名称不带后缀名
	 */
	@Override
	public String getName(String name, int fileIndex) {
		// Examples: Hum with 0 gives Hum and with 1 gives Hum2; Mon with 0 gives Mon1; an unlisted
		// Foo with 3 gives Foo3; a null name or negative index gives null.
		String fileName = null;
		if (name != null && fileIndex >= 0) {
			FileNameIndexeable idx = indexNames.get(name);
			if (idx != null) {
				fileName = idx.getNameByIndex(name, fileIndex);
			} else {
				fileName = name + fileIndex;
			}
		}
		return fileName;
	}

	@Override
	public Image getImage(String name, int fileIndex, int imgIndex) {
		return getImage(name, fileIndex, imgIndex, false);
	}

	@Override
	public Image getImage(String name, int fileIndex, int index,
			boolean priority) {
		return getImage(getName(name, fileIndex), index, priority);
	}

	/**
	 * Returns the shared entry for name:index, e.g. Hum2:15, creating it if needed. Only new or
	 * released entries start a load, and the latest request's priority is kept. A null name or
	 * negative index gives null.
	 */
	public Image getImage(String name, int index, boolean priority) {
		PreLoadImage img = null;
		if (index >= 0 && name != null && index >= 0) {
			boolean newer = false;
			String cacheKey = name + ":" + index;
			img = caches.get(cacheKey);
			if (img == null) {
				img = new PreLoadImage(name, index, priority);
				synchronized (caches) {
					caches.put(cacheKey, img);
					newer = true;
				}
			}
			img.priority = priority;
			// 新建的Image，或者图片已回收，本次请求要加载
			if (newer)
				doLoadImage(img);
			else if (img.isRecycled()) {
				doLoadImage(img);
			}
		}

		return img;
	}

	protected Image getImage(String name, FileNameIndexeable indexable,
			int fileIndex, int imgIdx, boolean priority) {
		Image img = null;
		if (indexable != null) {
			String newName = indexable.getNameByIndex(name, fileIndex);
			img = getImage(newName, imgIdx, priority);
			// If the indexed name yields nothing, the plain name is tried. A null indexable returns
			// null.
			if (img == null) {
				img = getImage(name, imgIdx, priority);
			}
		}
		return img;
	}

	@Override
	public CachedMir2ResourceManager getResourceManager() {
		// Fails with ClassCastException unless the manager was built with a
		// CachedMir2ResourceManager, as getInstance does.
		return (CachedMir2ResourceManager) super.getResourceManager();
	}
}
