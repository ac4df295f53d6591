/*
 * Builds the song credits panel. It inflates a layout and fills in the writer, composer and
 * singer. The writer row is hidden when its text is empty, and the composer row when its text is
 * empty or exactly "Song by". init must run before getLayout returns a view, and the caller
 * attaches that view using getParam's full-size layout params.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;

public class PlayerMaker extends LinearLayout implements CommonConst {
	
	Context mContext;
	LinearLayout mLayout;
	
	public PlayerMaker(Context context){
		super(context);
		
		mContext = context;
	}
	
	/**
	 * writer and composer must be non-null, because equals is called on them. Calling init again
	 * inflates a fresh layout and replaces the old one.
	 */
	public void init(String writer, String composer, String singer){
		LOG(false, "init()");
		LOG(false, "writer : ["+writer+"]");
		LOG(false, "composer : ["+composer+"]");
		LOG(false, "singer : ["+singer+"]");
		
		// The layout is inflated without a parent, so it gets no layout params until the caller
		// attaches it, normally with getParam().
		mLayout = (LinearLayout)((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_player_maker, null);
		
		// WRITER
		if(writer.equals("")){
			LinearLayout layoutWriter = (LinearLayout)mLayout.findViewById(R.id.layout_player_maker_writer);
			layoutWriter.setVisibility(View.GONE);
		}else{
			TextView textWriter = (TextView)mLayout.findViewById(R.id.text_player_maker_writer);
			textWriter.setText(writer);
		}

		// COMPOSER
		if(composer.equals("") || composer.equals("Song by")){
			// "Song by" on its own is treated as having no composer name, so the row is hidden as
			// if the text were empty.
			LinearLayout layoutComposer = (LinearLayout)mLayout.findViewById(R.id.layout_player_maker_composer);
			layoutComposer.setVisibility(View.GONE);
		}else{
			TextView textComposer = (TextView)mLayout.findViewById(R.id.text_player_maker_composer);
			textComposer.setText(composer);
		}

		// SINGER
		TextView textSinger = (TextView)mLayout.findViewById(R.id.text_player_maker_singer);
		// The singer is always written, even when it is empty, so the singer row never hides.
		textSinger.setText(singer);
	}

	public void LOG(boolean printDefaultLOG, String msg){
		// The value from App.getLOGSTRING() is not used, and every message is logged at error
		// level.
		if(printDefaultLOG) App.getLOGSTRING();
		Log.e("PlayerMaker", msg);
	}
	
	public LinearLayout getLayout(){
		return mLayout;
	}
	
	public LinearLayout.LayoutParams getParam(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return lp;
	}
}
