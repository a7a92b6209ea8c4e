/*
 * Looks up layouts, views, strings and drawables by resource name, either in a separate resource
 * apk or, in debug mode, in the host app's own resources. The path, package name and debug flag
 * live in static fields set through synchronized setters. Each getInstance call builds a new
 * object that picks its Resources and package name once, in the constructor, so these settings
 * must be in place before the first getInstance. The apk's Resources is built through a
 * reflectively invoked AssetManager.addAssetPath and shared by all instances until the path
 * changes.
 */
package com.sy.sdk.resloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Method;

/**
 * SDK资源加载器：按名字从SDK资源包(apk)取布局、控件、字符串、图片;
 * 调试模式(setSourceDebug(true))时直接用宿主应用自己的资源
 */
public class ReflectResource {

	/** 资源包路径 */
	private static String resDexPath;
	/** 资源包包名 */
	private static String resPackageName;
	/** 调试模式:用宿主应用的资源 */
	private static boolean sourceDebug;

	/** 资源包的Resources，按路径缓存 */
	private static Resources packageResources;
	/**
	 * Path that packageResources was built from; a different resDexPath makes the next load build
	 * a new Resources.
	 */
	private static String loadedPath;

	private final Context context;
	private final Resources resources;
	private final String packageName;

	/**
	 * The source is chosen once here, so changing the debug flag or the path later does not affect
	 * instances already created.
	 */
	private ReflectResource(Context context) {
		this.context = context;
		if (isSourceDebug()) {
			this.resources = context.getResources();
			this.packageName = context.getPackageName();
		} else {
			this.resources = loadPackageResources(context);
			this.packageName = getResPackageName();
		}
	}

	public static ReflectResource getInstance(Context context) {
		return new ReflectResource(context);
	}

	public static synchronized void setBTWResDexpath(String apkPath) {
		resDexPath = apkPath;
	}

	public static synchronized void setBTWResPackageName(String packageName) {
		resPackageName = packageName;
	}

	public static synchronized void setSourceDebug(boolean debug) {
		sourceDebug = debug;
	}

	private static synchronized boolean isSourceDebug() {
		return sourceDebug;
	}

	private static synchronized String getResPackageName() {
		return resPackageName;
	}

	/**
	 * 用资源包路径建Resources:AssetManager.addAssetPath(反射) + 上下文的屏幕参数和配置
	 */
	private static synchronized Resources loadPackageResources(Context context) {
		// A cache hit needs an existing Resources and a current path equal to the loaded one; a
		// null path never hits and goes on to the load attempt.
		if (packageResources != null && resDexPath != null && resDexPath.equals(loadedPath)) {
			return packageResources;
		}
		try {
			// A new AssetManager starts with no asset paths; addAssetPath, reached by reflection,
			// adds the apk at resDexPath.
			AssetManager assetManager = AssetManager.class.newInstance();
			Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
			addAssetPath.invoke(assetManager, resDexPath);
			Resources hostRes = context.getResources();
			// Display metrics and configuration are copied from the caller's context when the
			// cache is filled, so qualifiers such as density and orientation resolve as they were
			// at that moment.
			packageResources = new Resources(assetManager, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
			loadedPath = resDexPath;
			return packageResources;
		} catch (Exception e) {
			// Any reflection or loading failure is rethrown unchecked with the path, so
			// getInstance fails instead of returning an instance without resources.
			throw new IllegalStateException("无法加载SDK资源包: " + resDexPath, e);
		}
	}

	/**
	 * 按布局名加载布局
	 * @param name 布局名，如 dialog_login
	 * @return 布局视图
	 */
	public View getLayoutView(String name) {
		// getIdentifier returns 0 for an unknown name, and getLayout(0) then throws
		// Resources.NotFoundException.
		int id = resources.getIdentifier(name, "layout", packageName);
		XmlResourceParser parser = resources.getLayout(id);
		// Inflated with no parent, so the root's layout params from the XML are not attached to
		// any parent.
		return LayoutInflater.from(context).inflate(parser, null);
	}

	/**
	 * 在视图中按id名找控件
	 * @param root 布局视图
	 * @param idName id名
	 * @return 控件
	 */
	public View getWidgetView(View root, String idName) {
		return root.findViewById(getWidgetViewID(idName));
	}

	/**
	 * id名对应的id值
	 * @param idName id名
	 * @return id值，没有时为0
	 */
	public int getWidgetViewID(String idName) {
		return resources.getIdentifier(idName, "id", packageName);
	}

	/**
	 * 按名字取字符串
	 * @param name 字符串名
	 * @return 字符串
	 */
	public String getString(String name) {
		int id = resources.getIdentifier(name, "string", packageName);
		// An unknown name gives id 0, for which getString throws Resources.NotFoundException
		// instead of returning null.
		return resources.getString(id);
	}

	/**
	 * 按名字取图片
	 * @param name 图片名
	 * @return 图片
	 */
	@SuppressWarnings("deprecation")
	public Drawable getDrawable(String name) {
		int id = resources.getIdentifier(name, "drawable", packageName);
		return resources.getDrawable(id);
	}
}
