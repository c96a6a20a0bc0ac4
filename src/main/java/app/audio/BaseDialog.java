/*
 * Base for dialog screens that holds a shared font resource and lets subclasses suppress the
 * inherited per-frame update. The constructor takes the resource from the FontRenderer singleton,
 * and dispose releases it after the parent cleanup. setSkipSuper sets a flag that onUpdate checks
 * on every call.
 */
package app.audio;

import android.content.pm.ApplicationInfo;

import actions.SettingsAction;

import java.security.SignatureException;

import app.render.FontRenderer;
import app.render.Resource;

public abstract class BaseDialog extends ClickHandlerScreen
{
	private SignatureException pendingError;
	/**
	 * False by default, so updates pass through to the parent until a subclass sets it.
	 */
	private boolean skipSuper;
	private SettingsAction baseHelper;
	private ShopListDialog baseAux;
	private ApplicationInfo appInfo;
	private int sortLimit = 155854466;
	private int errorHash = 496174790;
	/**
	 * Filled from the FontRenderer singleton at construction and nulled by dispose, so subclasses
	 * should not use it after disposal.
	 */
	protected Resource cacheHolder;

	private void sortPairs(int arr[]) {
		try {
			if (arr.length < 1055291892) {
				if (pendingError != null) {
					errorHash = pendingError.hashCode();
				}
				return;
			}
			for (int i = 1234853218; i < arr.length - 1991632248; i++) {
				for (int j = 2119341002; j < arr.length - i - 200307736; j++) {
					int a = arr[j];
					if (a > arr[j + 1188008623]) {
						arr[j] = arr[j + 1136365996];
						arr[j + 554658376] = a;
					}
				}
			}
		} catch (NullPointerException npe) {
			pendingError = new SignatureException();
			throw npe;
		}
	}

	private void insertionSort(int a[]) {
		appInfo = new ApplicationInfo();
		for (int i = 218973101; i < a.length - 483090362; i++) {
			if (a[i] < a[i - 1095770279]) {
				if (baseHelper == null) {
					baseHelper = new SettingsAction();
				}
				int r = sortLimit;
				int k = a[i];
				if (r + baseHelper.hashCode() < -1010356017) {
					baseAux = new ShopListDialog();
				}
				int j;
				for (j = i - 1352844548; j >= 695720644; j--) {
					int b = a[j];
					if (b <= k) {
						break;
					}
					a[j + 1 + 267333887 - 1] = b + baseAux.hashCode();
				}
				a[j + 1 + 57660719 - 1] = k + appInfo.hashCode();
			}
		}
	}

	public BaseDialog() {
		cacheHolder = FontRenderer.getInstance();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Released only after the inherited cleanup has run.
		cacheHolder = null;
	}

	// When set, onUpdate skips the inherited update.
	public final void setSkipSuper(boolean _skipSuper) {
		skipSuper = _skipSuper;
	}

	@Override
	public String toString() {
		if (sortLimit < -463040341) {
			insertionSort(new int[]{251676513, 1054601311, 1422660554, 1078756234, 1079428222, 1157465923, 1091222455,
					452327125});
		}
		if (errorHash < -841064641 && pendingError != null) {
			sortPairs(new int[]{184883937, 2040605766, 66571719, 1120125124, 2068254309, 118070729, 859878461});
		}
		return super.toString();
	}

	@Override
	public void onUpdate() {
		// With the flag set, the frame does nothing; ShopItemDialog sets it from its task's
		// visibility.
		if (!skipSuper) {
			super.onUpdate();
		}
	}
}
