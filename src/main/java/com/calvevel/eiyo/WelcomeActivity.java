package com.calvevel.eiyo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Four-page guide. The last page offers login or entering the app, and the dots at the bottom
 * track the current page.
 */
@SuppressLint("ValidFragment")
public class WelcomeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	
	private static final String TAG = WelcomeActivity.class.getSimpleName();
	
	private static int[] imgs = {R.drawable.bg_guide_1,R.drawable.bg_guide_2,R.drawable.bg_guide_3,R.drawable.bg_guide_4};
	ViewPager mPager;
	
	//底部小点
	private ImageView[] points;
	//记录当前选中位置
	private int currentIndex;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_introduce);
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.introduce_pager);
		mPager.setAdapter(adapter);
		mPager.addOnPageChangeListener(this);
		//初始化底部小点
		initPoint();
	}
	
	
	@Override
	protected void onPause() {
		// Any departure ends the guide, so it is never returned to later.
		finish();
		super.onPause();
	}

	


	// The support library adds only public static fragment classes.
	public static class MFragment extends Fragment{
		//所属的引导页Activity
		WelcomeActivity welcomeActivity;
		private int imgId=0;
		public MFragment(int id){
			imgId = id;
		}
		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
			welcomeActivity = (WelcomeActivity) getActivity();
			View v = inflater.inflate(R.layout.introduce_img_item, container,false);
			
			v.setBackgroundResource(imgId);
			// The last page is recognised by its image id, so entries in imgs must be distinct.
			// Only that page shows the two buttons.
			if(imgId==imgs[imgs.length-1]){/*最后图层*/
				//登录或注册
				View loginOrReg = v.findViewById(R.id.btn_well_login_or_reg);
				//就是想看看
				View justEnjoy = v.findViewById(R.id.btn_well_justenjoy);
				loginOrReg.setVisibility(View.VISIBLE);
				justEnjoy.setVisibility(View.VISIBLE);
				View.OnClickListener listener = new WelcomeButtonListener(this);
				loginOrReg.setOnClickListener(listener);
				justEnjoy.setOnClickListener(listener);
			}
			
			return v;
		}
		
	}
	
	public class MyAdapter extends FragmentStatePagerAdapter {
		
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return imgs.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			return new MFragment(imgs[position]);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
		}
		
	}
	//初始化底部小点
	private void initPoint(){
	    // The layout must hold at least imgs.length ImageView children, one dot per page. A
	    // disabled dot marks the current page.
	    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.introduce_bottom_points);
	    points = new ImageView[imgs.length];
	    //循环取出小点图片
	    for (int i = 0; i < imgs.length; i++) {
	      points[i] = (ImageView) linearLayout.getChildAt(i);
	      points[i].setEnabled(true);
	      points[i].setTag(i); 
	    }
	    currentIndex = 0;
	    
	    points[currentIndex].setEnabled(false);
	  }
	private void setCurDot(int position){
		// Ignores positions outside 0..imgs.length-1 and re-selection of the current page. With 4
		// images, positions 0 to 3 are accepted.
		if (position < 0 || position > imgs.length - 1 || currentIndex == position) {
		      return;
		    }
			
		    points[position].setEnabled(false);
		    points[currentIndex].setEnabled(true);
		    
		    currentIndex = position;
	  }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}


	@Override
	public void onPageSelected(int position) {
		setCurDot(position); 
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		mPager.removeOnPageChangeListener(this);
	}
}
