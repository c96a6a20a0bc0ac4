/*
 * Rhino class shutter, shared as one lazily created instance, that hides Java classes from
 * scripts. It hides classes in packages the security manager refuses, plus a fixed block list.
 */
package script.bridge;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.ClassShutter;

/**
 * 执行脚本时禁用某些jdk类
 */
final class ClassFilter implements ClassShutter {

	private static Map<String, Boolean> blockedClasses;
	private static ClassFilter instance = null;

	private ClassFilter() {
	}

	/**
	 * Synchronized so the instance and the block list are created once; the list is only filled
	 * here.
	 */
	static synchronized ClassShutter getInstance() {
		if (instance == null) {
			instance = new ClassFilter();
			// 禁止访问AccessController
			blockedClasses = new HashMap<String, Boolean>();
			blockedClasses.put("java.security.AccessController", Boolean.TRUE);
		}
		return instance;
	}

	/**
	 * 
	 * 类是否对脚本可见
	 */
	@Override
	public boolean visibleToScripts(String fullClassName) {
		// 设置了安全管理器时检查包的访问权限
		SecurityManager securityManager = System.getSecurityManager();
		if (securityManager != null) {
			// 包被限制访问时，表示不可访问
			{
				int ln = fullClassName.lastIndexOf(".");
				// A name without a dot has no package, so only the block list applies to it.
				if (ln != -1) {
					String pkgName = fullClassName.substring(0, ln);
					try {
						securityManager.checkPackageAccess(pkgName);
					} catch (SecurityException e) {
						return false;
					}
				}
			}
		}

		// 黑名单
		return blockedClasses.get(fullClassName) == null;
	}
}
