/*
 * Holds one page of Comment records together with paging counters and a type value; every field
 * starts at zero or null.
 */
package cn.jc258.android.entity.worldcup;

import com.fenrovik.lib.util.Json2JavaTool;

import java.util.List;

public class CommentsData {
	public int PageCount = 0;
	public int PageIndex = 0;
	public int Type = 0;
	public @Json2JavaTool.FromJsonArray(clazz = Comment.class) List<Comment> Data = null;
}
