/*
 * A toolbar sprite whose children are built in onEntry rather than in the constructor; its width
 * is set only after they are added, so it starts at 0. The first child is a ProcBox fed by two
 * callbacks that read the hero's HP and MP as fractions. Four drag buttons follow; each tap opens
 * or closes a panel depending on whether that panel is attached to a parent. Every button draws
 * its image one pixel down and right while pressed, and takes its label from a property.
 */
package com.game.client.scene;

import com.game.client.Mir2Client;
import com.game.client.draw.DragButton;
import com.game.client.draw.LayoutSprite;
import com.game.client.util.AssetsUI;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.utils.CommonKits;

public class IcoBar extends LayoutSprite {
	/**
	 * With scale 0.8, each 64-pixel icon cell becomes (int)51.2 = 51 pixels square in the grid
	 * layout.
	 */
	private static float scale=0.8f;
	private static final int ICO_WIDTH=64;
	private static final int ICO_HEIGHT=64;
	private DragButton bagBtn;
	private DragButton equipBtn;
	private DragButton skillBtn;
	private DragButton teamBtn;
	public IcoBar(){
		super(0,0,0,(int)(scale*ICO_HEIGHT),new GridLayout((int)(scale*ICO_WIDTH),(int)(scale*ICO_HEIGHT),5,4,false));
	}
	@Override
	protected void onEntry() {
		initCompents();
		// The width comes from the child count at 66 pixels per child times scale; five children
		// give (int)(5*66*0.8) = 264.
		setWidth((int)(getChildSize()*66*scale));
	}
	public void initCompents(){
		addChild(new ProcBox(AssetsUI.getImage("Artifacts/ni_png_0782.png"),new ProcBox.Value(){
			public float getValue() {
				Hero hero=Mir2Client.getInstance().getHero();
				if(hero!=null){
					// Multiplying by 1.f makes the division floating point; for example 30 of 120
					// HP gives 0.25, where integer division would give 0.
					return 1.f*hero.getNowHp()/hero.getMaxHp();
				}
				// Before a hero exists the bar reports 1, a full bar.
				return 1;
			}
		},AssetsUI.getImage("Artifacts/ni_png_0798.png"),new ProcBox.Value(){
			public float getValue() {
				Hero hero=Mir2Client.getInstance().getHero();
				if(hero!=null){
					return 1.f*hero.getNowMp()/hero.getMaxMp();
				}
				return 1;
			}
		}));
		//行囊
		Image img=AssetsUI.getImage("Artifacts/Endless_Sack_of_Piligrim.png");
		addChild(bagBtn=new DragButton(0,0,ICO_WIDTH,ICO_HEIGHT,img,img){
			protected void paint(Graphics2D g,int x,int y){
				// The one-pixel shift while pressed is the only press feedback, because the same
				// image is passed for both button states.
				if(isDown()){
					x++;
					y++;
				}
				super.paint(g, x, y);
			}
			
			@Override
			protected void onSingleTapUp() {
				// An unattached bag panel is opened; an attached one is closed.
				if(BagPanel.getInstance().getParent()==null){
					BagPanel.getInstance().openPanel();
				}else{
					BagPanel.getInstance().close();
				}
			}
		});
		// The label falls back to an empty string when the property is missing.
		bagBtn.setText(CommonKits.getProp().getProperty("bagIcoName",""));
		bagBtn.setTouchPierce(true);
		//装备
		img=AssetsUI.getImage("Artifacts/Dwarven_Mithral_Cuirass.png");
		addChild(equipBtn=new DragButton(0,0,ICO_WIDTH,ICO_HEIGHT,img,img){
			protected void paint(Graphics2D g,int x,int y){
				if(isDown()){
					x++;
					y++;
				}
				super.paint(g, x, y);
			}
			
			@Override
			protected void onSingleTapUp() {
				// This button closes the hero panel only when page 0 is both current and attached.
				// In any other case it opens page 0, so a tap while another page is showing
				// switches pages.
				if(HeroPanel.getInstance().getCurrent()==0&&HeroPanel.getInstance().getParent()!=null){
					HeroPanel.getInstance().close();
				}else{
					HeroPanel.getInstance().openPanel(0);
				}
			}
		});
		equipBtn.setText(CommonKits.getProp().getProperty("equipIcoName",""));
		equipBtn.setTouchPierce(true);
		//技能
		img=AssetsUI.getImage("Artifacts/Tome_of_Summoning_Magic.png");
		addChild(skillBtn=new DragButton(0,0,ICO_WIDTH,ICO_HEIGHT,img,img){
			protected void paint(Graphics2D g,int x,int y){
				if(isDown()){
					x++;
					y++;
				}
				super.paint(g, x, y);
			}
			
			@Override
			protected void onSingleTapUp() {
				// The same toggle as the equip button, but for hero panel page 2.
				if(HeroPanel.getInstance().getCurrent()==2&&HeroPanel.getInstance().getParent()!=null){
					HeroPanel.getInstance().close();
				}else{
					HeroPanel.getInstance().openPanel(2);
				}
			}
		});
		skillBtn.setText(CommonKits.getProp().getProperty("skillIcoName",""));
		skillBtn.setTouchPierce(true);
		//组队
		img=AssetsUI.getImage("Artifacts/Scroll_of_Spell.png");
		addChild(teamBtn=new DragButton(0,0,ICO_WIDTH,ICO_HEIGHT,img,img){
			protected void paint(Graphics2D g,int x,int y){
				if(isDown()){
					x++;
					y++;
				}
				super.paint(g, x, y);
			}
			
			@Override
			protected void onSingleTapUp() {
				// This toggle follows the same rule as the bag button, applied to the team panel.
				if(TeamPanel.getInstance().getParent()==null){
					TeamPanel.getInstance().openPanel();
				}else{
					TeamPanel.getInstance().close();
				}
			}
		});
		teamBtn.setText(CommonKits.getProp().getProperty("teamIcoName",""));
		teamBtn.setTouchPierce(true);
	}
	public DragButton getTeamBtn(){
		return teamBtn;
	}
}
