/*
 * Lets a plain PreferenceActivity use AppCompat features by forwarding its content-view, menu
 * inflater, title and lifecycle calls to a lazily created AppCompatDelegate. Each lifecycle
 * override calls super and then the delegate, keeping the delegate in step with the activity,
 * while the view and menu overrides replace the framework behaviour with the delegate's.
 */
package tinx.smscontrol;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegatingPreferenceActivity extends PreferenceActivity {
	
	private AppCompatDelegate delegate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// AppCompat needs the view factory installed and the delegate created before
		// super.onCreate; done later, views would be inflated without AppCompat substitution.
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);  
		super.onCreate(savedInstanceState); 
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		getDelegate().onPostCreate(savedInstanceState);
	}
	
	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The content-view overrides and addContentView skip super, so the layout goes into the
		// delegate's decor rather than the framework's.
		getDelegate().setContentView(layoutResID);
	}
	
	@Override
	public void setContentView(View view) {
		getDelegate().setContentView(view);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);  
	}
	
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}
	
	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getDelegate().setTitle(title);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		getDelegate().onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onStop() {
		super.onStop();		
		getDelegate().onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}
	
	@Override
	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}
	
	private AppCompatDelegate getDelegate() {
		
		if (delegate == null) {
			// Created on first use by whichever override runs first, with a null callback; the
			// same instance is reused afterwards.
			delegate = AppCompatDelegate.create(this, null);
		}		
		
		return delegate;
	}
}
