/*
 * Stand-in for the extractors factory of AppLovin's bundled player: createExtractors, the
 * per-URI variant a(uri, headers), and the empty factory a (which makes no extractor), as the
 * in-tree shims under com.applovin.exoplayer2.e use them.
 */
package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

public interface l_2 {

	l_2 a = new l_2() {
		@Override
		public h_2[] a(Uri uri, Map responseHeaders) {
			return IkasyV209.bx5302(this, uri, responseHeaders);
		}

		@Override
		public h_2[] createExtractors() {
			return IkasyV209.n2Ye303();
		}
	};

	h_2[] a(Uri uri, Map responseHeaders);

	h_2[] createExtractors();
}
