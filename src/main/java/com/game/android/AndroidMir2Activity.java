/*
 * Hosts the game on an Android surface: it picks a storage folder for client files, forwards
 * touch, gesture and key input to the shared Stage, and paints Stage frames on a SurfaceHolder
 * canvas. A background thread started in onCreate checks the server for a newer signed APK. If
 * there is none, it copies bundled assets into the chosen folder, downloads and unpacks resource
 * patches, and then starts GameApp. Once the surface exists, a separate update thread drives puls,
 * which was built with this activity, whose run() paints one frame. The same thread also drives a
 * lazily built connPuls that watches network delay. proccerText is the status line that the setup
 * and download code overwrite from their own threads.
 */
package com.game.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.rpc.remote.impl.DefaultClientObjectConnection;
import app.util.ServerMode;

import cn.waps.AppConnect;

import com.game.client.GameApp;
import com.game.client.IMain;
import com.game.client.Mir2Client;
import com.game.client.Stage;
import com.game.client.chrSel.ChrSel;
import com.game.client.draw.Dialog;
import com.game.client.draw.TextField;
import com.game.client.login.LoginIndex;
import com.game.client.login.LoginUI;
import com.game.client.scene.Game;
import com.game.client.sound.ISoundPlayer;
import com.game.common.BaseSprite;
import com.game.common.Mir2Constants;
import com.game.common.Point;
import com.game.common.Pulsator;
import com.game.event.DownTouchEvent;
import com.game.event.FlingEvent;
import com.game.event.InputListener;
import com.game.event.KeyboardEvent;
import com.game.event.LongPressEvent;
import com.game.event.ScrollEvent;
import com.game.event.ShowPressEvent;
import com.game.event.SingleTapUpEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;
import com.game.resource.mir2.Mir2AssetsFileSystem;
import com.game.util.Log;
import com.game.utils.CommonKits;
import com.game.utils.FileUtils;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AndroidMir2Activity extends Activity
		implements SurfaceHolder.Callback, View.OnTouchListener, Runnable, IMain, GestureDetector.OnGestureListener,
		FileUtils.CopyCallback {
	/**
	 * Free-space threshold in bytes: a storage volume is only picked for a new client folder when
	 * its reported available size is larger than this, and the low-space message shows it as a
	 * size string.
	 */
	private static final long GAME_RES_BYTESIZE = 3410410658L;

	private static final boolean SDK_OPEN = false;

	/**
	 * Raw (unscaled) screen positions where each tracked pointer went down, stored as float bits
	 * in Point's int fields and kept in MotionEvent pointer-index order.
	 */
	private static List<Point> pointers = new ArrayList<Point>();

	private Pulsator puls = new Pulsator(10, this);
	private SoundPoolPlayer soundPlayer = SoundPoolPlayer.getInstance();
	private Vibrator vibrator;

	private GameSurfaceView view;
	private Graphics2D g = new Graphics2D();
	private SurfaceHolder holder;
	/**
	 * The update loop keeps running only while this field still refers to that same thread, so
	 * setting it to null (surfaceDestroyed, exit) ends the loop on its next pass.
	 */
	private volatile Thread UPDATE_THREAD;

	private TextField proccerText;

	public Object inputString;

	protected SFOnlineUser sfuser;

	private Stage stage = Stage.getInstance();

	private GestureDetector gestrueDetector;

	/**
	 * Runs before onCreate, so the Stage singleton is bound to this activity and puls is started
	 * before any view exists.
	 */
	public AndroidMir2Activity() {
		stage.init(this);
		puls.startNow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A debuggable build switches ServerMode to 2, any other build to 0.
		CommonKits.debug = isApkDebugable(this);
		if (CommonKits.debug) {
			ServerMode.setMode(2);
		} else {
			ServerMode.setMode(0);
		}

		// 获取屏幕宽度高度
		WindowManager wm1 = this.getWindowManager();
		// First guess from the display; surfaceChanged replaces these with the real surface size.
		Graphics2D.SCREEN_WIDTH = wm1.getDefaultDisplay().getWidth();
		Graphics2D.SCREEN_HEIGHT = wm1.getDefaultDisplay().getHeight();

		// 全屏设置
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		Context context = this.getApplicationContext();
		vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
		Mir2AssetsFileSystem.am = context.getAssets();
		view = new GameSurfaceView(context, this);
		gestrueDetector = new GestureDetector(this);
		holder = view.getHolder();
		holder.addCallback(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 获取内部存储路径
		StringBuilder sb = new StringBuilder();
		// Storage choice starts with the app's internal database folder and is replaced by later
		// candidates; sb collects each rejected path so it can be shown if no client resources are
		// found.
		CommonKits.MIR2_PATH = context.getDatabasePath("mir2");
		sb.append("  [内部存储] " + CommonKits.MIR2_PATH).append("\\");
		Log.d("内部存储路径: " + CommonKits.MIR2_PATH + "   " + CommonKits.MIR2_PATH.isDirectory());

		// 查找内置SD卡路径
		File dir = new File(Environment.getExternalStorageDirectory(), "mir2");
		// The "mir2" folder on primary external storage is created if missing and wins over
		// internal storage when it ends up as a directory.
		Log.d("内置存储卡路径: " + dir + "   " + dir.isDirectory());
		if (!dir.exists()) {
			dir.mkdir();
		}

		if (dir.isDirectory()) {
			CommonKits.MIR2_PATH = dir;
		} else {
			sb.append("  [内置存储] " + dir).append("\\");
		}

		// 查找扩展SD卡
		Log.d("搜索扩展存储卡。。。");
		List<String> extSdList = FileUtils.getExtSDCardPath();
		Log.d("扩展存储卡数量(" + extSdList.size() + ")");
		// Removable cards are tried in the order FileUtils returns them; the first with an
		// existing mir2 folder wins, otherwise the first with more free space than
		// GAME_RES_BYTESIZE gets a new folder.
		for (int i = 0; i < extSdList.size(); i++) {
			dir = new File(extSdList.get(i), "mir2");
			Log.d("扩展存储卡(" + (i + 1) + "/" + extSdList.size() + "): " + dir + "   " + dir.isDirectory());
			if (dir.isDirectory()) {
				CommonKits.MIR2_PATH = dir;
				break;
			} else {
				sb.append("  [扩展存储] " + dir).append("\\");
				if (GAME_RES_BYTESIZE <  FileUtils.getFSAvailableSize(extSdList.get(i))) {
					CommonKits.MIR2_PATH = dir;
					CommonKits.MIR2_PATH.mkdir();
					break;
				}
			}
		}

		// The view is attached before the setup thread starts, so status text drawn by the Stage
		// has a surface to appear on.
		setContentView(view);

		// Setup runs only when the Stage has no main sprite yet; all network and file work stays
		// off the UI thread.
		if (stage.getMainSprite() == null) {
			new Thread() {
				@Override
				public void run() {
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					Log.d("Stage.init()");
					// Passes the Powerby meta-data value (or a built-in default) to the Stage
					// before anything is shown.
					stage.init(getMetaValue("Powerby", "http://www.game-site.example"));

					// checkVersion returns true only after a verified APK has been handed to the
					// installer, in which case this activity closes instead of loading the game.
					if (checkVersion()) {
						finish();
					} else {
						// 开始初始化游戏
						File file = new File(CommonKits.MIR2_PATH, "appconf.properties");
						final String info = "正在更新游戏资源...";
						// An existing appconf.properties marks an already unpacked client, so
						// assets are not copied again and initGame goes straight to the patch
						// check.
						if (file.exists()) {
							stage.setMainSprite(proccerText = new TextField(info) {
								protected void onEntry() {
									setTextSize(16);
									toParentCenter();
								}
							});

							initGame();
						} else {
							Log.d("Client dir not found!!!");
							// With no client config, the folder chosen in onCreate is kept if it
							// exists; otherwise external storage, then internal storage, is taken
							// if it has more free space than GAME_RES_BYTESIZE.
							boolean go = CommonKits.MIR2_PATH.isDirectory();
							if (!go) {
								if (Environment.getExternalStorageDirectory().isDirectory()
										&& GAME_RES_BYTESIZE <  FileUtils.getFSAvailableSize(Environment.getExternalStorageDirectory().getAbsolutePath())) {
									CommonKits.MIR2_PATH = new File(Environment.getExternalStorageDirectory(), "mir2");
									go = true;
								} else if (GAME_RES_BYTESIZE < FileUtils.getSystemAvailableSize()) {
									CommonKits.MIR2_PATH = context.getDatabasePath("mir2");
									go = true;
								}
							}
							if (go) {
								CommonKits.MIR2_PATH.mkdir();
								stage.setMainSprite(proccerText = new TextField(info) {
									protected void onEntry() {
										setTextSize(16);
										toParentCenter();
										// extendGameRes starts its own thread, so the asset copy
										// begins only once this text sprite has been entered into
										// the Stage.
										extendGameRes(sb);
									}
								});
							} else {
								// Out of space everywhere: the game still starts when assets
								// contain a Data folder, reading resources straight from the APK;
								// otherwise only the error and the rejected paths are shown.
								stage.addChild(proccerText = new TextField("【提示】存储设备剩余空间不足" + CommonKits.size2string(GAME_RES_BYTESIZE)) {
									protected void onEntry() {
										String[] list = null;
										try {
	                                        list = getResources().getAssets().list("Data");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

										if (list != null && list.length > 0) {
											setText(getText() + "，图像显示可能延迟！！！");
											toParentCenter();
											setCanvasY(2);
											initGame();
                                        } else {
                                            setText(getText() + "，没有找到可用的客户端资源！！！\\" + sb);
                                            toParentCenter();
                                        }
                                    }
                                });
                            }
                        }
					}
				}

				// Downloads "<versionName>.tmp" from the VerUrl template into the client folder,
				// resuming a partial file, and returns true only when the finished APK has been
				// renamed, matched our signature and been sent to the installer. Any path that
				// returns false lets normal startup continue.
				private boolean checkVersion() {
					String verstr=getMetaValue("VerUrl", "http://www.game-site.example/update/{version}.apk");
					String ver="";
					try {
						PackageInfo info=getPackageManager().getPackageInfo(getPackageName(), 0);
						ver=info.versionName;
						verstr=verstr.replace("{version}", ver);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					RandomAccessFile fos = null;
					InputStream is = null;

					long count = 0;
					HttpURLConnection conn = null;
					File file = CommonKits.MIR2_PATH;
					// The temp name uses the installed versionName, so each installed version
					// resumes its own partial download.
					File tmpFile=new File(file, ver+".tmp");

					URL url;
					try {
						url = new URL(verstr);
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
						return false;
					}
					Log.d("检查更新："+url);

					stage.setMainSprite(proccerText = new TextField("["+ver+"]正在检查最新版本...\\"+verstr) {
						protected void onEntry() {
							setTextSize(16);
							toParentCenter();
						}
					});

					if(!file.exists()){
						file.mkdir();
					}

					// n counts connection attempts; after the fourth failed attempt the check
					// gives up and returns false.
					int n=0;
					while(true){
						n++;
						try {
							conn=(HttpURLConnection) url.openConnection();

							if(!tmpFile.exists()){
								tmpFile.createNewFile();
							} else {
								// A resume restarts one byte before the current end: a 1000-byte
								// file gives count 999, asks for "bytes=999-", and later seeks to
								// offset 999, so the last byte is written again.
								count=tmpFile.length()-1;
								if(count>0){
									conn.setRequestProperty("User-Agent", "NetFox");
									conn.setRequestProperty("RANGE", "bytes="+count+"-");
								}
							}
							conn.setDoOutput(false);
							conn.setDoInput(true);
							conn.setRequestMethod("GET");
							conn.setInstanceFollowRedirects(true);
							conn.setConnectTimeout(3000);
							conn.setReadTimeout(3000);

							proccerText.setText("["+ver+"]正在检查最新版本...");

							try{
								conn.connect();
							}catch(IOException e1){
								e1.printStackTrace();
								return false;
							}


							// A 404 means no update is published for this version, which counts as
							// "up to date".
							int code=conn.getResponseCode();
							proccerText.setText("["+ver+"]检查更新响应("+code+")...");
							StringBuffer msg=new StringBuffer("success");
							if(code==404){
								proccerText.setText("["+ver+"]检查最新版本完成...");
								sleep(1000);
								return false;
							}else if(code!=HttpURLConnection.HTTP_OK&&code!=206){
								BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
								String line=null;
								proccerText.setText("["+ver+"]检查最新版本响应错误("+code+")...");
								while((line=reader.readLine()) != null) {
									msg.append(line+"\\");
								}

								reader.close();
								conn.disconnect();
								proccerText.setText("["+ver+"]检查最新版本响应错误("+code+")...\\"+msg);
								sleep(3000);
								return false;
							}else if(code==HttpURLConnection.HTTP_OK){
								// 服务器没有按RANGE续传，返回的是整个文件：从头写起
								count=0;
								tmpFile.delete();
							}

							is = new BufferedInputStream(conn.getInputStream());
						} catch (IOException e) {
							e.printStackTrace();
							if(conn!=null){
								conn.disconnect();
							}

							// Four IOExceptions in a row end the check; the countdown 4-n is shown
							// only in debug builds.
							if(n>3){
								return false;
							}

							if(CommonKits.isDebug()){
								proccerText.setText("["+ver+"]正在检查最新版本("+(4-n)+")...\\"+e.getMessage());
							}

							try{sleep(1000);}catch(InterruptedException ie){}
							continue;
						} catch (Exception e){
							proccerText.setText("["+ver+"]检查最新版本错误...\\"+e.getMessage());
							continue;
						}

						// Total size is the remaining Content-Length plus the bytes already kept,
						// e.g. 4000 left after resuming at 1000 gives 5000.
						long filelen = conn.getContentLength()+count;
						byte[] buf = new byte[1024];
						int readlen = 0;
						boolean ioerr=false;
						try {
							fos = new RandomAccessFile(tmpFile, "rw");
							if (count > 0) {
								fos.seek(count);
							}
							// retry counts consecutive zero-length reads; speedsize starts at 1 so
							// the remaining-time division never divides by zero before a real
							// speed exists.
							int retry=0;
							int secsize=0;
							int speedsize=1;
							long curtime;
							long lasttime=System.nanoTime();
							long sectime=0;
							do {
								readlen = is.read(buf);
								curtime=System.nanoTime();

								if (readlen > 0) {
									retry=0;
									fos.write(buf, 0, readlen);
									count += readlen;
									// Percent of the whole file, e.g. 2500 of 5000 bytes gives 50.
									int progress = (int) (100 * (double) count / filelen);

									sectime+=curtime-lasttime;
									secsize+=readlen;

									// Speed is the average over all time spent in reads with data,
									// and it is only recomputed once at least one second has
									// accumulated.
									double sec=1E-9 *sectime;
									if(sec>=1){
										speedsize=(int) Math.round(secsize/sec);
									}

									// Remaining time uses whole-second long division, then
									// converts to milliseconds: 500000 bytes left at 100000
									// bytes/s gives 5 * 1000 = 5000 ms.
									proccerText.setText("["+ver+"]正在下载最新版本...\\下载进度："+
											CommonKits.size2string(count)+"/"+CommonKits.size2string(filelen)+
											"  ("+progress+"%)\\下载速度："+
											CommonKits.size2string(speedsize)+"/秒"+"\\剩余时间："+
											CommonKits.time2str((long)((filelen-count)/Math.max(1, speedsize)*1000)));
									proccerText.toParentCenter();
								}
								// Eleven zero-length reads in a row, with a one-second pause after
								// each of the first ten, count as a network error.
								if (readlen == 0) {
									retry++;
									if(retry<=10){
										try{
											sleep(1000);
										}catch(InterruptedException ie){
											ie.printStackTrace();
										}
										continue;
									} else {
										ioerr=true;
										break;
									}
								} else if (readlen == -1) {
									// End of stream: the download is complete.
									break;
								} else {
									lasttime=curtime;
								}
							} while (true);
						} catch (IOException e) {
							ioerr=true;
							e.printStackTrace();
							proccerText.setText("["+ver+"]网络错误，正在重试...");
							proccerText.toParentCenter();
							try{
								sleep(3000);
							}catch(InterruptedException ie){
								ie.printStackTrace();
							}
						} catch (Exception e) {
							proccerText.setText("["+ver+"]下载最新版本错误："+e);
							proccerText.toParentCenter();
							e.printStackTrace();
							return false;
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							if (is != null) {
								try {
									is.close();
								} catch (Exception e) {

								}
							}

							if (conn != null) {
								conn.disconnect();
							}
						}
						// A network error restarts the whole check recursively, which reconnects
						// and resumes from the temp file.
						if(ioerr){
							return checkVersion();
						} else {
							//下载完成，去掉.tmp扩展名
							File apkfile=new File(file, ver+".apk");
							// The APK is only installed if it carries our package name and exactly
							// the same signature set; otherwise it is deleted and startup
							// continues.
							if(tmpFile.renameTo(apkfile)){
								if(matchesAppSignature(apkfile)){
									installApk(apkfile);
									return true;
								}
								apkfile.delete();
							}
						}
						return false;
					}
				}
			}.start();
		}

		AppConnect.getInstance(this);

		AppConnect.getInstance(this).setCrashReport(true);
		AppConnect.getInstance(this).setWeixinAppId(getMetaValue("WX_APPID", "YOUR_WX_APPID"), this);

		//获取代理id
		getProxyId();
	}

	@Override
	public void showMade() {
		AppConnect.getInstance(this).showFeedback(this);
	}

	@Override
	public void showShareOffers() {
		AppConnect.getInstance(this).showShareOffers(this);
	}

	@Override
	public String getProxyId() {
        return getMetaValue("proxyId",null);
	}

	@Override
	public String getMetaValue(String key) {
		return getMetaValue(key, null);
	}

	/**
	 * Reads an entry from this app's manifest meta-data and returns val unchanged when the key is
	 * absent or lookup fails (a missing metaData bundle ends in the catch).
	 */
	@Override
	public String getMetaValue(String name, String val) {
		try {
			ApplicationInfo info = this.getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData.containsKey(name)) {
				val = info.metaData.get(name).toString();
				Log.d("getMeta: " + name + " = " + val);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return val;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		AppConnect.getInstance(this).close();

        stage.destory();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Makes sure the client folder has an appconf.properties and reloads it, points the sound
	 * player at the client's Wav folder, applies any resource patches, and then starts GameApp on
	 * the Stage. Runs on a setup thread, never the UI thread.
	 */
	protected void initGame() {
		try {
			File cfile = new File(CommonKits.MIR2_PATH, "config.conf");
			File file = new File(CommonKits.MIR2_PATH, "appconf.properties");
			// An older config.conf is renamed to appconf.properties first, so the later copy step
			// works on the same file.
			if(cfile.exists()){
				cfile.renameTo(file);
			}

			// An empty config file is deleted so that copying from assets can recreate it.
			if(file.exists()&&file.length()==0){
				file.delete();
			}
			copy("appconf.properties", this);
			// true forces CommonKits to reload the properties from disk after the copy.
			CommonKits.getProp(true);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		soundPlayer.init(getApplicationContext(), CommonKits.getClientPath() + "/Wav/");


		try {
			// The game starts only when doUpdateRes returns true; on false the last error text
			// stays on screen.
			if (doUpdateRes()) {
				proccerText.setText("更新资源完成，初始化游戏...");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// GameApp setup is queued with stage.execute rather than run on this setup thread.
				stage.execute(new Runnable() {
					public void run() {
						Log.d("GameApp.init()");
						GameApp.init();
						GameApp.change2main();
					}
				});
			}
		} catch (IOException e) {
			stage.addChild(new Dialog(e));
		}
	}

	/**
	 * Reads the FLAG_DEBUGGABLE bit from the manifest; any failure counts as not debuggable.
	 */
	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info= context.getApplicationInfo();
			return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
		Graphics2D.SCREEN_WIDTH = width;
		Graphics2D.SCREEN_HEIGHT = height;

		stage.execute(new Runnable() {
			public void run() {
				// The Stage gets logical dimensions: a 1920x1080 surface with scale 1.8 becomes
				// 1066x600.
				stage.setBound((int) (width / Graphics2D.scale), (int) (height / Graphics2D.scale));
			}
		});

		Log.d("surfaceChanged   " + width + "," + height);
	}

	protected Pulsator connPuls;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The scale comes from the ScreenScale meta-data, which defaults to surface height / 600
		// (1080 gives 1.8), so the logical height is 600 unless the manifest overrides it.
		Graphics2D.scale = stage.getMain().getMetaFloat("ScreenScale", (float) Graphics2D.SCREEN_HEIGHT / 600);

		// Only one update thread is created; a surface recreated while the old thread still runs
		// keeps that thread.
		if (UPDATE_THREAD == null) {
			UPDATE_THREAD = new Thread() {
				public void run() {
					Log.d("SurfaceCreated!!! ");
					Thread t = Thread.currentThread();

					while (UPDATE_THREAD == t) {
						try {
							long time = System.currentTimeMillis();
							BaseSprite.UPDATE_START_TIME=time;
							CommonKits.UPDATE_TIME = time;

							// Each pass stamps the shared update time first, so sprites and
							// CommonKits read the same clock for the whole pass.
							puls.update(time);

							// connPuls is built on the first pass and driven on later passes with
							// the same stamped time.
							if (connPuls == null) {
								connPuls = new Pulsator(10000) {
									@Override
									public void run() {
										// Shown only when the delay is above this pulsator's speed
										// (or -1), the connection is closed, and no reconnect is
										// in progress; a high but live delay only posts a notice.
										DefaultClientObjectConnection conn = (DefaultClientObjectConnection)
												Mir2Client.getInstance().getConnection();
										// Mir2Client.ping2Srv marks a closed connection's delay -1
										if ((CommonKits.NetworkDelay > getSpeed() || CommonKits.NetworkDelay == -1) && conn.isClosed() && !conn.isReconnect()) {

											Dialog.getInstance().show("服务器连接断开", false, new Runnable() {
												@Override
												public void run() {
													// Confirming the dialog goes back one screen from
													// the current main sprite: the login index quits,
													// the login UI returns to main, character select
													// goes to login, and the game scene goes to
													// character select.
													if (stage.getMainSprite() instanceof LoginIndex) {
														// 退出
														exit(0);
													} else if (stage.getMainSprite() instanceof LoginUI) {
														GameApp.change2main();
													} else {
														if (stage.getMainSprite() instanceof ChrSel) {
															GameApp.change2login();
														} else if (stage.getMainSprite() instanceof Game) {
															GameApp.change2chrSel();
														}
													}
												}
											});
										} else if (CommonKits.NetworkDelay > CommonKits.MAX_NETWORK_DELAY) {
											Mir2Client.getInstance().showNotice(
													CommonKits.getNoticeType(Mir2Constants.NOTICE_HERO, 9),
													"网络状况延迟: " + CommonKits.time2str(CommonKits.NetworkDelay));
										}
									}
								};
								connPuls.startDelay();
							} else {
								connPuls.update(BaseSprite.UPDATE_START_TIME);
							}
							// Sleeps off the rest of a 10 ms budget, so a pass that took 3 ms
							// sleeps 7 ms; slower passes go on without sleeping.
							time = System.currentTimeMillis() - time;
							if (time < 10) {
								sleep(10 - time);
							}
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}
				}

			};
			UPDATE_THREAD.setDaemon(true);
			UPDATE_THREAD.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		UPDATE_THREAD = null;
	}

	/**
	 * Paints one frame: the canvas is cleared to black, wrapped in Graphics2D and handed to the
	 * Stage. It returns early when the surface gives no canvas.
	 */
	@Override
	public void run() {
		if (stage != null) {
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}

			try {
				canvas.drawColor(Color.BLACK);
				g.setCanvas(canvas);
				stage.repaint(g);
			} catch (Throwable e) {
				e.printStackTrace();
				// In debug mode the error is shown with its details; otherwise the dialog's action
				// ends the process with status 1.
				if (CommonKits.getProp().getProperty("mode", "normal").equalsIgnoreCase("debug")) {
					stage.addChild(new Dialog(e));
				} else {
					stage.addChild(new Dialog("错误：" + e.getMessage(), new Runnable() {
						public void run() {
							Runtime.getRuntime().exit(1);
						}
					}, true));
				}
			} finally {
				// Unlocking in finally posts the canvas even after a failed paint, so the surface
				// is never left locked.
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public boolean isCurrentUpdateThread() {
		// Answers true when no update thread exists, so callers treat any thread as the update
		// thread before the surface is created.
		return UPDATE_THREAD == null ? true : Thread.currentThread() == UPDATE_THREAD;
	}

	@Override
	public void showInput(InputListener connection) {
		view.doShowInput(connection);
	}

	public GameSurfaceView getView() {
		return view;
	}

	@Override
	public void vibrate(long time) {
		vibrator.vibrate(time);
	}

	@Override
	public ISoundPlayer getSoundPlayer() {
		return this.soundPlayer;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		KeyboardEvent keyEvent = new KeyboardEvent(keyCode, event.isAltPressed(), event.isShiftPressed(), event);

		// Back exits at once while the client folder does not exist, since there is nothing to go
		// back to.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !CommonKits.MIR2_PATH.isDirectory()) {
			Runtime.getRuntime().exit(1);
		}
		// Every key goes to the Stage; only volume keys also reach the system, and all other keys
		// are reported as handled.
		stage.onKeyDown(keyEvent);

		// 音量键留给系统调节音量
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? super.onKeyDown(keyCode, event) : true;
	}

	/**
	 * Turns raw MotionEvents into Stage events: onDown/onUp/onScroll/onSingleTapUp get coordinates
	 * divided by Graphics2D.scale, and onScaleDown/onScaleScroll get raw pixels. A release within
	 * 5 raw pixels of its down point on both axes counts as a tap. The event is then passed to the
	 * GestureDetector for fling, long-press and show-press.
	 */
	@Override
	// 触屏
	public boolean onTouch(View view, MotionEvent e) {

		final int action = e.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			Log.d("ACTION_DOWN");
			stage.onDown(new DownTouchEvent(scale(e.getX()), scale(e.getY())));

			// A new first finger resets every tracked pointer and the Stage's scale points.
			pointers.clear();
			stage.clearScalePoint();

			pointers.add(new Point(Float.floatToIntBits(e.getX()), Float.floatToIntBits(e.getY())));
		}
			break;
		case MotionEvent.ACTION_UP: {
			Log.d("ACTION_UP");
			stage.onUp(new UpTouchEvent(scale(e.getX()), scale(e.getY())));

			// The tap test uses raw pixels, so a 4-pixel wobble is still a tap at any scale.
			Point point = pointers.get(0);

			if (Math.abs(Float.intBitsToFloat(point.x) - e.getX()) < 5.0F
					&& Math.abs(Float.intBitsToFloat(point.y) - e.getY()) < 5.0F) {
				Log.d("onSingleTapUp");
				stage.onSingleTapUp(new SingleTapUpEvent(scale(e.getX()), scale(e.getY()), e));
			}
			pointers.clear();
			stage.clearScalePoint();
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			// Stored points are not updated on move, so each scroll delta is measured from where
			// that finger went down, not from the previous move.
			int size = pointers.size();
			for (int i = 0; i < size; i++) {
				Point point = pointers.get(i);

				if (point != null) {
					float oldX = Float.intBitsToFloat(point.x);
					float oldY = Float.intBitsToFloat(point.y);

					if (oldX != e.getX(i) || oldY != e.getY(i)) {
						float eX = e.getX(i);
						float eY = e.getY(i);

						// The same movement is sent twice: raw to the scale handler, and divided
						// by scale to the normal scroll handler.
						stage.onScaleScroll(new ScrollEvent(oldX, oldY, eX, eY, eX - oldX, eY - oldY, e));

						eX = scale(eX);
						eY = scale(eY);
						stage.onScroll(new ScrollEvent(scale(oldX), scale(oldY), eX, eY, eX - scale(oldX),
								eY - scale(oldY), e));
					}
				}
			}
		}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			// The pointer index sits in the action's index bits; inserting at that index keeps
			// pointers aligned with the event's pointer indices.
			int i = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

			Log.d("ACTION_POINTER_DOWN  index:" + i);
			stage.onScaleDown(new DownTouchEvent(e.getX(i), e.getY(i)));
			stage.onDown(new DownTouchEvent(scale(e.getX(i)), scale(e.getY(i))));

			Point point = new Point(Float.floatToIntBits(e.getX(i)), Float.floatToIntBits(e.getY(i)));
			if (pointers.size() > i) {
				pointers.add(i, point);
			} else {
				pointers.add(point);
			}
		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			int i = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

			Point point = pointers.get(i);
			if (point != null) {
				Log.d("ACTION_POINTER_UP  index:" + i);
				
				float eX = scale(e.getX(i));
				float eY = scale(e.getY(i));
				
				float x = Float.intBitsToFloat(point.x);
				float y = Float.intBitsToFloat(point.y);
				
				// A lifted secondary finger ends its scale gesture with zero deltas before the
				// normal up event is sent.
				stage.onScaleScroll(new ScrollEvent(x, y, e.getX(i), e.getY(i), 0, 0, e));
				
				stage.onUp(new UpTouchEvent(eX, eY));
				
				if (Math.abs(x - e.getX(i)) < 5.0F
						&& Math.abs(y - e.getY(i)) < 5.0F) {
					Log.d("onSingleTapUp  " + i);
					stage.onSingleTapUp(new SingleTapUpEvent(eX, eY, e));
				} else {
					Log.d("onScrollUp " + i + "  " + point);
					stage.onScroll(new ScrollEvent(scale(x), scale(y), eX, eY, 0, 0, e));
				}
				// Removing this entry shifts later pointers down one index, matching the indices
				// of the next events.
				pointers.remove(i);
			}
		}
			break;
		default:
			break;
		}

		// Returning the detector's result lets the framework keep sending this gesture's events
		// when the detector consumes them.
		return gestrueDetector.onTouchEvent(e);
	}

	/**
	 * Converts a raw screen coordinate into Stage space; with scale 1.8, x = 900 becomes 500.
	 */
	private float scale(float x) {
		return x / Graphics2D.scale;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.d("onFling  " + Integer.toHexString(e1.getAction()) + " -> " + Integer.toHexString(e2.getAction()));
		stage.onFling(new FlingEvent(scale(e1.getX()), scale(e1.getY()), scale(velocityX), scale(velocityY),
				new Object[] { e1, e2 }));

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("onLongPress  " + Integer.toHexString(e.getAction()));
		stage.onLongPress(new LongPressEvent(scale(e.getX()), scale(e.getY()), e));
	}

	/**
	 * Scrolling and taps are already sent from onTouch, so these detector callbacks only return
	 * true.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("onShowPress  " + Integer.toHexString(e.getAction()));
		stage.onShowPress(new ShowPressEvent(scale(e.getX()), scale(e.getY()), e));
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public Thread getUpdateThread() {
		return UPDATE_THREAD;
	}

	@Override
	public void doLogin() {
	}

	/**
	 * Copies the bundled Data, Map and Wav folders and both property files into the client folder
	 * on a new thread, then runs initGame. With no bundled Data it goes straight to initGame,
	 * whose patch step downloads the resources.
	 */
	private void extendGameRes(final StringBuilder sb) {
		new Thread() {
			public void run() {
				try {
					File file = new File(CommonKits.MIR2_PATH, "appconf.properties");

					String[] list = getResources().getAssets().list("Data");

					if (list != null && list.length > 0) {
						copy("Data", AndroidMir2Activity.this);
						copy("Map", AndroidMir2Activity.this);
						copy("Wav", AndroidMir2Activity.this);

						copy("appconf.properties", AndroidMir2Activity.this);
						copy("resconf.properties", AndroidMir2Activity.this);
					} else {
						proccerText.setText("开始下载客户端资源...");
					}

					initGame();
				} catch (Exception e) {
					e.printStackTrace();
					proccerText.setText(proccerText.getText() + "\\ \\错误：" + CommonKits.getExcepString(e));
				}

			}
		}.start();
	}

	/**
	 * Downloads the zip patch for the current resource version, extracts it over the client folder
	 * and recurses, so patches apply one after another until the server answers 404. Returns true
	 * when the game may start, including after most network failures and after a failed
	 * extraction; false stops startup.
	 */
	protected boolean doUpdateRes() throws IOException {
		Properties prop = CommonKits.loadProp(new File(CommonKits.MIR2_PATH, "resconf.properties"));

		// The version comes from resconf.properties; without it, an existing Data folder implies
		// "1.1", and no Data folder implies "1.0", which is the full client.
		String ver=prop.getProperty("assets.patch.version",
				new File(CommonKits.MIR2_PATH, "Data").exists()?"1.1":"1.0");
		String urlstr = prop.getProperty("assets.url",
				getMetaValue("ResUrl", "http://www.game-site.example/client/patch/{version}.zip"));

		urlstr=urlstr.replace("{version}", ver);
		HttpURLConnection conn = null;
		RandomAccessFile fos = null;
		InputStream is = null;

		long count = 0;
		File file = CommonKits.MIR2_PATH;
		File zipFile=new File(file, ver+".zip");
		File tmpFile;
		// An existing finished .zip is used as the download target directly, so a previous
		// download can be resumed or reused.
		if(zipFile.exists()){
			tmpFile=zipFile;
		} else {
			tmpFile=new File(file, ver+".tmp");
		}

		URL url;
		url = new URL(urlstr);
		Log.d("检查资源更新："+url);

		proccerText.setText("["+ver+"]正在检查更新资源...\\"+urlstr);
		proccerText.toParentCenter();

		if(!file.exists()){
			file.mkdir();
		}

		int n=0;
		while(true){
			n++;

			try {
				conn=(HttpURLConnection) url.openConnection();

				if(!tmpFile.exists()){
					tmpFile.createNewFile();
				} else {
					// Same resume rule as the APK check: the request starts one byte before the
					// file's current end.
					count=tmpFile.length()-1;
					if(count>0){
						conn.setRequestProperty("User-Agent", "NetFox");
						conn.setRequestProperty("RANGE", "bytes="+count+"-");
					}
				}
				conn.setDoOutput(false);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);

				proccerText.setText("["+ver+"]检查更新资源...");

				conn.connect();

				int code=conn.getResponseCode();
				proccerText.setText("["+ver+"]检查更新资源响应...\\code="+code);
				StringBuffer msg=new StringBuffer("success");
				// 404 means no patch exists for this version, so the resources are current.
				if(code==404){
					conn.disconnect();
					proccerText.setText("["+ver+"]已经是最新资源！");
					Thread.sleep(1000);
					return true;
				}else if(code!=HttpURLConnection.HTTP_OK&&code!=206){
					BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String line=null;
					while((line=reader.readLine()) != null) {
						msg.append(line+"\\");
					}

					reader.close();
					conn.disconnect();
					proccerText.setText("["+ver+"]更新资源错误("+code+")...\\"+msg);
					Thread.sleep(1000);
					return false;
				}else if(code==HttpURLConnection.HTTP_OK){
					// 服务器没有按RANGE续传，返回的是整个文件：从头写起
					count=0;
					tmpFile.delete();
				}

				is = new BufferedInputStream(conn.getInputStream());
			} catch (FileNotFoundException e) {
				// A FileNotFoundException in this block deletes the partial file and lets the game
				// start without the patch.
				tmpFile.delete();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				if(conn!=null){
					conn.disconnect();
				}

				// After four IOExceptions the update is skipped and the game starts with the
				// resources it has.
				if(n>3){
					return true;
				}

				if(CommonKits.isDebug()){
					proccerText.setText("["+ver+"]正在检查更新资源("+(4-n)+")...\\"+e.getMessage());
				}

				try{Thread.sleep(1000);}catch(InterruptedException ie){}
				continue;
			} catch (Exception e){
				proccerText.setText("["+ver+"]更新资源出现错误...\\"+e.getMessage());
				continue;
			}


			long filelen = conn.getContentLength()+count;
			byte[] buf = new byte[1024];
			int readlen = 0;
			boolean ioerr=false;

			// Opened outside the inner try, so an IOException here leaves this method instead of
			// being retried.
			fos = new RandomAccessFile(tmpFile, "rw");
			if (count > 0) {
				fos.seek(count);
			}

			//开始下载
			try {
				int retry=0;
				int secsize=0;
				int speedsize=1;
				long curtime;
				long lasttime=System.nanoTime();
				long sectime=0;
				do {
					readlen = is.read(buf);
					curtime=System.nanoTime();

					if (readlen > 0) {
						retry=0;
						fos.write(buf, 0, readlen);
						count += readlen;
						int progress = (int) (100 * (double) count / filelen);

						sectime+=curtime-lasttime;
						secsize+=readlen;

						double sec=1E-9 *sectime;
						if(sec>=1){
							speedsize=(int) Math.round(secsize/sec);
						}

						proccerText.setText("["+ver+"]正在下载更新资源...\\下载进度："+
								CommonKits.size2string(count)+"/"+CommonKits.size2string(filelen)+
								"  ("+progress+"%)\\下载速度："+
								CommonKits.size2string(speedsize)+"/秒"+"\\剩余时间："+
								CommonKits.time2str((long)((filelen-count)/Math.max(1, speedsize)*1000)));
						proccerText.toParentCenter();
					}
					if (readlen == 0) {
						retry++;
						if(retry<=10){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
							continue;
						} else {
							ioerr=true;
							break;
						}
					} else if (readlen == -1) {
						// 下载完成，去掉.tmp扩展名
						if(tmpFile.renameTo(zipFile)){
							// On end of stream the temp file is renamed to "<version>.zip" and
							// later steps work on the renamed file.
							tmpFile=zipFile;
						}
						break;
					} else {
						lasttime=curtime;
					}
				} while (true);
			} catch (IOException e) {
				ioerr = true;
				e.printStackTrace();
				proccerText.setText("["+ver+"]更新资源网络错误，正在重试...");
				proccerText.toParentCenter();
				try {
					Thread.sleep(3000);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			} catch (Exception e) {
				proccerText.setText("["+ver+"]更新资源错误："+e);
				proccerText.toParentCenter();
				e.printStackTrace();
				return false;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {

					}
				}

				if (conn != null) {
					conn.disconnect();
				}
			}

			// A network error restarts the whole update recursively; the next call resumes from
			// the partial file.
			if(ioerr){
				return doUpdateRes();
			} else {
				break;
			}
		}

		// 解压更新资源
		long zbycount=CommonKits.unzipFile(tmpFile, file.getAbsolutePath(), new CommonKits.UnzipCallback() {
			@Override
            public void onUnzipFile(ZipEntry ze, File outfile, int i, int fileNum, long dataCount, long dataLen) {
				// Percent of the bytes already extracted over the total, e.g. 300 of 1200 gives
				// 25.
				int progress = (int) (100 * (float) dataCount / dataLen);
				proccerText.setText("["+ver+"]正在解压更新资源("+i+"/"+fileNum+")...\\"+ze.getName()+"..."+progress+"%");
				proccerText.toParentCenter();

			}

			@Override
            public void onUnzipEnd(ZipFile zfile) {

			}

            // resconf.properties is put first and the list is then reversed, so it is extracted
            // after every other entry in reverse archive order. A run cut short mid-extraction
            // still holds the old version number and fetches the same patch again.
            @Override
            public Enumeration<? extends ZipEntry> onUnzipBegin(final ZipFile zfile) {
                Enumeration<? extends ZipEntry> zList = zfile.entries();
                List<ZipEntry> zl=new ArrayList<ZipEntry>();
                while (zList.hasMoreElements()) {
                    try {
                        ZipEntry zentry = zList.nextElement();

						if (zentry.getName().endsWith("resconf.properties")) {
							zl.add(0, zentry);
						} else {
							zl.add(zentry);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                Collections.reverse(zl);
                return Collections.enumeration(zl);
            }

			// Returning true after a three-second pause is used for every extraction error of an
			// entry.
			@Override
            public boolean onIOException(ZipEntry ze, File outfile, int i, int fileNum, Exception e) {
				proccerText.setText("["+ver+"]正在解压更新资源("+i+"/"+fileNum+")\\"+ze.getName()+"解压异常，重试中...\\"+e);
				proccerText.toParentCenter();
				try{Thread.sleep(3000);}catch(InterruptedException ie){ie.printStackTrace();}
				return true;
			}
		});

		// A successful extraction deletes the zip and recurses, and the recursion reads the
		// version number that the patch just wrote.
		if(zbycount>0){
			tmpFile.delete();
			return doUpdateRes();
		} else {
			proccerText.setText("["+ver+"]更新资源错误，解压失败！");
			proccerText.toParentCenter();
			try{Thread.sleep(3000);}catch(InterruptedException ie){ie.printStackTrace();}
			return true;
		}

	}
	
    /**
     * Copies an asset file, or each direct child of an asset folder, into the same relative path
     * under the client folder, reporting progress through callback. A folder is recognised by a
     * non-empty asset listing, and the target folder is created first, failing with an IOException
     * if it cannot be made.
     */
    protected void copy(String filename, FileUtils.CopyCallback callback) throws IOException {
        AssetManager am = getResources().getAssets();
        String[] list = am.list(filename);

        byte[] buf = new byte[1024];
        if (list != null && list.length > 0) {
        	File dirFile=new File(CommonKits.MIR2_PATH, filename);
			if(!dirFile.exists()&&!dirFile.mkdir()){
				throw new IOException("mkdir failed: "+dirFile.toString());
			}
	        int i=0;
	        for(String fileName: list) {
        		i++;
	        	fileName = filename+"/"+fileName;
	        	
                InputStream in = getResources().getAssets().open(fileName);
                File outfile=new File(CommonKits.MIR2_PATH, fileName);
                
                // The byte count given to FileUtils.copy is the stream's available(), which is
                // used as the file length.
                long fileLength=in.available();

                FileUtils.copy(list.length, i, fileName, in, outfile, fileLength, buf, callback);
            }
		} else {
        	String fileName = filename;
            InputStream in = getResources().getAssets().open(fileName);
            File outfile=new File(CommonKits.MIR2_PATH, fileName);
            
            long fileLength=in.available();

            FileUtils.copy(1, 1, fileName, in, outfile, fileLength, buf, callback);
        }
    }

	/**
	 * Progress from FileUtils.copy runs on the copying thread; text updates are moved onto the
	 * Stage's execute queue.
	 */
	@Override
	public void callback(final int fileSize, final int currIndex, final String fileName, final long length,
			final long current) {
		// A new update is queued only when nothing is already waiting, so bursts of progress calls
		// collapse into one redraw.
		if (!stage.hasRunnable()) {
			stage.execute(new Runnable() {
				public void run() {
					String dir = "";
					int end = fileName.indexOf("/");
					if (end != -1) {
						dir = fileName.substring(0, end);
					}

					// The folder is the name part before the first slash, and the percent is
					// current over length, e.g. 512 of 2048 gives 25%.
					proccerText.setText("正在初始化游戏" + dir + "资源（" + currIndex + "/" + fileSize + "）……\\" + fileName + "……"
							+ (int) (100.0 * current / length) + "%");
				}
			});
		}
	}

	@Override
	public void doLogout() {
	}

	/**
	 * Stops the update loop, releases sound and GameApp, closes the activity and opens the WebSite
	 * meta-data page if it starts with "http", then ends the process.
	 */
	@Override
	public void exit(int i) {
		UPDATE_THREAD = null;
		SoundPoolPlayer.destroy();
		GameApp.destroy();
		finish();

		String url = getMetaValue("WebSite", "http://www.game-site.example");
		if (url.startsWith("http")) {
			openWebSite(url);
		}

		System.exit(0);
	}

	@Override
	public void onOpenDoor() {

	}

	@Override
	public void onSel() {

	}

	@Override
	public void onLogin() {

	}

	@Override
	public void onGame(String zoneId, String zoneName, String name, int sex, int level, int job) {
	}

	/**
	 * Returns the installed versionCode, or 0 if the package lookup fails.
	 */
	@Override
	public int getVersion() {
		int i = 0;
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			i = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public float getMetaFloat(String key) {
		return getMetaFloat(key, 0);
	}

	/**
	 * The default is turned into text and parsed back; a non-numeric meta-data value throws
	 * NumberFormatException.
	 */
	@Override
	public float getMetaFloat(String key, float def) {
		return Float.parseFloat(getMetaValue(key, String.valueOf(def)));
	}

    @Override
    public void openWebSite(String url) {
         Intent intent = new Intent();
         intent.setAction("android.intent.action.VIEW");
         intent.setData(Uri.parse(url));
         startActivity(intent);
    }
    
    /**
     * Accepts the file only if it parses as an APK with our package name and its signature set
     * equals that of the installed app, regardless of order; any failure counts as a mismatch.
     */
    private boolean matchesAppSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || self.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(self.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hands the APK to the system package installer through a VIEW intent with read permission on
     * the file URI.
     */
    private void installApk(File apkFile) {
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
