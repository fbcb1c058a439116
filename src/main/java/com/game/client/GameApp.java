/*
 * Switches the client between its screens (title, login, character selection and game) and tears
 * it down at exit. It keeps no state beyond the Stage singleton and Mir2Client. Each switch runs
 * in one order: connect where the screen needs a server, put an empty placeholder into the stage's
 * main slot, destroy the old screen, recycle the picture cache, install and focus the new screen,
 * then choose its music. The login, selection and game switches also notify the host through IMain
 * and then request a remote pinger for that server's interface; change2main does neither.
 */
package com.game.client;

import com.game.client.chrSel.ChrSel;
import com.game.client.draw.Dialog;
import com.game.client.draw.Sprite;
import com.game.client.login.LoginIndex;
import com.game.client.login.LoginUI;
import com.game.client.login.ServerForm;
import com.game.client.scene.Game;
import com.game.client.sound.IMusicPlayer;
import com.game.client.util.AssetsUI;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.server.IDBServer;
import com.game.server.ILoginSrv;
import com.game.server.IM2Server;
import com.game.utils.CommonKits;

public class GameApp {
    /**
     * Shared stage singleton; every screen change goes through its child slot 0.
     */
    private static final Stage stage = Stage.getInstance();

    /**
     * Must run after the stage has been given an IMain, because getMain() is dereferenced here.
     * The 0.1 passed for CameraMoveSpeed is the default, which moves the camera a tenth of its
     * remaining velocity per update.
     */
    public static void init(){
        CachedMir2PictureManager.destory();
        CommonKits.repairMirDirFilesName();

        Stage.CAMERA_MOVING = stage.getMain().getMetaFloat("CameraMoveSpeed",0.1f);
    }
    private static void setMainSprite(Sprite spr){
        stage.setMainSprite(spr);
    }

    public static Sprite getMainSprite(){
        return stage.getMainSprite();
    }
    /**
     * 从游戏界面回到登录界面
     */
    public static void change2login() {
        // If the login server cannot be reached, the dialog's action exits the host with code 0.
        // The login screen below is still built and shown.
        try {
            Mir2Client.getInstance().connect(CommonKits.getLoginAddress());
        }catch (Exception e){
            e.printStackTrace();

            stage.addChild(new Dialog("服务器维护中...", new Runnable() {
                @Override
                public void run() {
                    stage.getMain().exit(0);
                }
            }));
        }

        Sprite spr = getMainSprite();
        // The placeholder goes into slot 0 before the old screen is destroyed, so the stage never
        // holds the sprite being torn down. The same swap is repeated in every change method.
        setMainSprite(new Sprite());
        spr.destory();
        CachedMir2PictureManager.getInstance().recycle();
        setMainSprite(new LoginUI());
        getMainSprite().focuse();

        // playSound picks the track from the type of the current main sprite, so it has to follow
        // setMainSprite.
        playSound();
        stage.getMain().onLogin();

        // Each screen pairs a server name with its remote interface: LoginSrv with ILoginSrv here,
        // DBServer with IDBServer and Mir200 with IM2Server in the later switches.
        Mir2Client.getInstance().getRemotePinger("LoginSrv",ILoginSrv.class);
    }

    /**
     * 显示选择人物界面
     */
    public static void change2chrSel(String servName) {
        Sprite spr = getMainSprite();
        setMainSprite(new Sprite());
        spr.destory();
        CachedMir2PictureManager.getInstance().recycle();
        setMainSprite(new ChrSel(servName));
        getMainSprite().focuse();

        playSound();
        stage.getMain().onSel();

        Mir2Client.getInstance().getRemotePinger("DBServer",IDBServer.class);
    }

    /**
     * 显示选择人物界面
     */
    public static void change2chrSel() {
        // 连接DBServer
        Mir2Client.getInstance().connect(ServerForm.serverList[ServerForm.selIndex][1]);
        // Column 0 of the selected ServerForm.serverList row is the server name handed to ChrSel;
        // column 1 of the same row is the address connected just above.
        change2chrSel(ServerForm.serverList[ServerForm.selIndex][0]);
    }

    /**
     * 进入游戏界面
     */
    public static void change2game(String zoneId,String zoneName,String name,int sex,int level,int job,int sign) {
        // A failed RunGate connect shows a dialog on the current screen and returns before any
        // sprite is swapped, so the current screen stays in place.
        try {
            // 连接RunGate
            Mir2Client.getInstance().connect(Mir2Client.getInstance().getRungateAddress());
        }catch (Exception e){
            e.printStackTrace();

            stage.getMainSprite().addChild(new Dialog("请稍后，游戏维护中。。。"));
            return;
        }
        Sprite spr = getMainSprite();
        setMainSprite(new Sprite());

        spr.destory();
        CachedMir2PictureManager.getInstance().recycle();
        // Only the switch into the game also clears the AssetsUI cache.
        AssetsUI.clearCache();
        setMainSprite(new Game(sign));
        getMainSprite().focuse();

        playSound();
        stage.getMain().onGame(zoneId, zoneName, name, sex, level, job);

        Mir2Client.getInstance().getRemotePinger("Mir200",IM2Server.class);
    }

    static void goDebugUI(){
    }

    /**
     * Stops whatever is playing first, so a Game screen, which gets no track here, starts in
     * silence.
     */
    private static void playSound(){
        IMusicPlayer music = stage.getMain().getSoundPlayer().getMusicPlayer();
        music.stop();
        if(getMainSprite() instanceof LoginIndex){
            music.play("main_theme");
        }else if(getMainSprite() instanceof LoginUI){
            music.play("Log-in-long2");
        }else if(getMainSprite() instanceof ChrSel){
            music.play("sellect-loop2");
        }else if(getMainSprite() instanceof Game){
        }
    }

    /**
     * The main sprite is detached and destroyed before the stage is torn down, and the client
     * connection is closed last.
     */
    public static void destroy() {
        Sprite spr = getMainSprite();
        stage.removeChild(spr);
        spr.destory();
        stage.destory();
        CachedMir2PictureManager.getInstance().recycle();
        Mir2Client.destroy();
    }

    /**
     * 回到游戏首界面
     */
    public static void change2main() {
        // Returning to the title needs no server, so this switch makes no connection, host
        // callback or pinger request.
        Sprite spr = getMainSprite();
        setMainSprite(new Sprite());

        spr.destory();
        CachedMir2PictureManager.getInstance().recycle();
        setMainSprite(new LoginIndex());
        getMainSprite().focuse();

        playSound();
    }
}
