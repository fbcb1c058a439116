/*
 * Routes soft-keyboard input from Android's input method into the game through one InputListener
 * at a time. A layout listener records the bottom of the visible window frame, so the current
 * listener can adjust when the keyboard covers part of the view. doShowInput ends the previous
 * listener, swaps in a new one and raises the keyboard. The input method talks to a
 * TextInputConnection, which forwards text, deletions, Enter and Back to the listener by queuing
 * work on Stage; its finishInput hides the keyboard and clears the listener.
 */
package com.game.android;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.game.client.Stage;
import com.game.event.InputListener;
import com.game.util.Log;

/**
 * 使用GameSurfaceView 主要是用来输入文字用
 *
 */
public class GameSurfaceView extends SurfaceView {
	
	/**
	 * Receives text events and is null when no input is active, so every forwarding path checks it
	 * first.
	 */
	private InputListener inputConnection;
	private InputMethodManager  input = null;
	private int displayHeight;
	public GameSurfaceView(Context context, OnTouchListener onTouchListener) {
		super(context);
		
		this.setFocusable(true); 
		this.setClickable(true);
		this.setLongClickable(true);
		this.setFocusableInTouchMode(true);
		this.setOnTouchListener(onTouchListener);
		
		input = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);


        // Runs on layout passes, including when the keyboard opens or closes, so displayHeight
        // follows the area the keyboard leaves visible.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                displayHeight = r.bottom;
                if (inputConnection!=null){
                    inputConnection.onChangeDisplayHeight(displayHeight);
                }
                Log.d("hdh","可见范围的高度：b"+ r.bottom+", r"+r.right);
            }
        });
	}

	public void setInputConnection(InputListener inputConnection) {
		this.inputConnection = inputConnection;
	}

	/**
	 * The callback must be non-null because it is used right after the swap; the old listener is
	 * told its input ended before it is replaced.
	 */
	public void doShowInput(InputListener textInputCallback) {
		if(inputConnection!=null){
			inputConnection.onFinishInput();
		}
	
		this.inputConnection = textInputCallback;
		inputConnection.onChangeDisplayHeight(displayHeight);
		input.showSoftInput(this, 0);
	}
	
	@Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new TextInputConnection(this, false);
    }
	private class TextInputConnection extends BaseInputConnection implements InputListener.Callback {
        public TextInputConnection (View targetView, boolean fullEditor) {
        	super(targetView, fullEditor);
        }
        
        public boolean finishComposingText () {
        	if(inputConnection!=null){
        		inputConnection.onFinishInput();
        	}
        	
        	return super.finishComposingText();
        }
        
        /**
         * Returns true without calling the base class, so the text reaches only the listener. The
         * listener field is read when the queued task runs, so text that arrives after finishInput
         * is dropped.
         */
        public boolean commitText (final CharSequence text, final int newCursorPosition) {
        	Stage.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if(inputConnection!=null){
			  			inputConnection.commitText(text.toString(), newCursorPosition);
			  		}
				}
			});
        	
        	return true;
        }
        
        public boolean deleteSurroundingText (final int leftLength, final int rightLength) {
        	Stage.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if(inputConnection!=null){
			  			inputConnection.deleteSurroundingText(leftLength, rightLength);
			  		}
				}
			});
        	
            return super.deleteSurroundingText(leftLength, rightLength);
        }
        
        public boolean sendKeyEvent (KeyEvent event) {
        	boolean result = false;	
        	
            // Only the key-up of Enter or Back is handled here, and it reports false; every other
            // event, including their key-down, goes to the base connection.
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            	Stage.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						if(inputConnection!=null){
							inputConnection.onEnter(TextInputConnection.this);
				  		}
					}
				});
            	
            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            	Stage.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						if(inputConnection!=null){
				  			inputConnection.onFinishInput();
				  		}
					}
				});
            	
            } else {
            	result = super.sendKeyEvent(event);
            }

            return result;
        }

		@Override
		public void finishInput(){
			// Hides the keyboard first, then ends and clears the listener, so later events from
			// this connection are ignored.
			input.hideSoftInputFromWindow(GameSurfaceView.this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if(inputConnection!=null){
				inputConnection.onFinishInput();
				inputConnection = null;
			}
		}
    }

}
