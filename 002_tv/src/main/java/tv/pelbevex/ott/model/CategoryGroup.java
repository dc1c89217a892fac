/*
 * Plain data holding a group title and the categories it contains.
 */
package tv.pelbevex.ott.model;

import java.util.List;

/**
 * 栏目群组
 */
public class CategoryGroup {
    public String title;//栏目群组标题
    public List<Category> categories;//栏目群组所包含的栏目列表
}
