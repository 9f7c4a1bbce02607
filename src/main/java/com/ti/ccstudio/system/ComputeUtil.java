package com.ti.ccstudio.system;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComputeUtil {

	/**
	 * After a full match with the regular expression, find the group with concrete string. For multiple
	 * matches, choose the one first with the top level group.
	 * @param pattern the regular expression to match the choices against.
	 * @param choices can be null.
	 * @return the best candidate. If no match, null is returned.
	 */
	public static String bestCandidate(String pattern, List<String> choices) {
		if (choices == null) return null;
		int gmatch = -1;
		String ans = null;

		Pattern p = Pattern.compile(pattern);
		for (int i = 0; i < choices.size(); i++) {
			Matcher m = p.matcher(choices.get(i));
			if (m.matches()) {
				int gc = m.groupCount();
				for (int g = 1; g <= gc; g++) {
					String gn = m.group(g);
					if (gn != null && g > 0 && (g < gmatch || gmatch == -1) ) {
						gmatch = g;
						ans = gn;
					}
				}
			}

		}
		return ans;
	}

}
