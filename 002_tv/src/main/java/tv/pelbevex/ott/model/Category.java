/*
 * Plain data for one category: name, id, sort value and its ad materials.
 */
package tv.pelbevex.ott.model;

import java.util.List;

public class Category {
    public String name;
    public int id;
    public int sort;

    public List<AdMaterial> items;
}
