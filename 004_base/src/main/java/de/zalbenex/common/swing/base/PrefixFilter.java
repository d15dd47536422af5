package de.zalbenex.common.swing.base;

import java.util.Locale;

final class PrefixFilter implements HistoryComboBox.Filter
{
	private String prefix;


	/**
	 * Constructor
	 * 
	 * @param prefix The prefix accepted elements have to start with (case insensitive)
	 */
	public PrefixFilter(HistoryComboBox historyComboBox,String prefix)
	{
		// Elements anhand der ersten Zeichen in der ComboBox finden
		this.prefix = prefix.toUpperCase(Locale.getDefault());
	}


	/**
	 * Checks whether the string of the element starts with the prefix.
	 * 
	 * @param element element to be checked
	 * @return <code>true</code> indicates that this object matches the search criteria
	 */
	public final boolean accept(Object element)
	{
		// Element text is upper-cased with the default locale before comparing. A null element
		// throws.
		return element.toString().toUpperCase().startsWith(this.prefix);
	}
}
