/*
 * Holds a medal total, kept as a string, and a list of MedalDetailIfo entries. It has plain
 * getters and setters, and a toString that prints both fields.
 */
package tv.pelbevex.ifahomea.topic.template.templateranking;

import java.util.List;

public class MedalIfo{
	
	private String total;
	
	private List<MedalDetailIfo> medalsList;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<MedalDetailIfo> getMedalsList() {
		return medalsList;
	}

	public void setMedalsList(List<MedalDetailIfo> medalsList) {
		this.medalsList = medalsList;
	}

	@Override
	public String toString() {
		return "MedalIfo [total=" + total + ", medalsList=" + medalsList
				+ "]";
	}
	
	
}
