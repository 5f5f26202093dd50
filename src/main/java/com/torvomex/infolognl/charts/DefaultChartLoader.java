package com.torvomex.infolognl.charts;

import java.util.Properties;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.Legend;
import org.jfree.chart.plot.PlotOrientation;

/**
 * Base for the chart loaders. Holds the configuration properties and reads the settings shared by
 * all chart types; subclasses override getChart.
 */
public abstract class DefaultChartLoader {

	protected Properties _properties;

	/**
	 * Constructor for DefaultChartLoader.
	 */
	public DefaultChartLoader(Properties properties) {
		_properties = properties;
	}

	/**
	 * Returns the _properties.
	 * @return Properties
	 */
	public Properties get_properties() {
		return _properties;
	}

	/**
	 * Sets the _properties.
	 * @param _properties The _properties to set
	 */
	public void set_properties(Properties _properties) {
		this._properties = _properties;
	}

	/**
	 * Returns the chart title.
	 * 
	 * @return The title (possibly <code>null</code>).
	 */
	public String getTitle() {
		return this._properties.getProperty("chart.title");
	}

	/**
	 * Returns a flag indicating whether or not the chart legend is visible.
	 * 
	 * @return A boolean.
	 */
	public boolean isLegendVisible() {
		String sl = this._properties.getProperty("chart.showlegend");
		boolean reponse = true;
		if (sl != null) {
			// Only "true", in any case, gives true, so a value like "yes" hides the legend. An
			// absent property keeps it visible.
			Boolean b = new Boolean(sl);
			reponse = b.booleanValue();
		}
		return reponse;
	}

	/**
	 * Returns a flag indicating whether or not the chart tooltips are visible.
	 * 
	 * @return A boolean.
	 */
	public boolean areTooltipsVisible() {
		String sl = this._properties.getProperty("chart.tooltips");
		boolean reponse = true;
		if (sl != null) {
			// Same rule as the legend: absent means visible, and only "true" in any case keeps it
			// on.
			Boolean b = new Boolean(sl);
			reponse = b.booleanValue();
		}
		return reponse;
	}

	/**
	 * Returns the anchor for the chart legend (if visible).
	 * 
	 * @return The anchor.
	 */
	public int getLegendAnchor() {
		// A missing or unknown value gives SOUTH.
		String sl = this._properties.getProperty("chart.legendanchor");
		if (sl != null) {
			if (sl.equalsIgnoreCase("north")) {
				return Legend.NORTH; } else if (sl.equalsIgnoreCase("south")) {
				return Legend.SOUTH; }
				else if (sl.equalsIgnoreCase("east")) {
					return Legend.EAST; }
					else if (sl.equalsIgnoreCase("west")) {
						return Legend.WEST;
					}
		}
		return Legend.SOUTH;
	}

	/**
	 * Builds the chart (overridden by sub-classes).
	 * @return The chart, <code>null</code> here.
	 */
	public JFreeChart getChart() {
		// A null chart makes the applet show nothing.
		return null;
	}

	/**
	 * Returns HORIZONTAL when "chart.plot.orientation" is "h", VERTICAL otherwise.
	 * @return The plot orientation.
	 */
	public PlotOrientation getPlotOrientation() {
		String orientation = _properties.getProperty("chart.plot.orientation");
		PlotOrientation porient = PlotOrientation.VERTICAL;
		if (orientation != null) {
			// Only "h", in any case, gives horizontal; "horizontal" stays vertical.
			if (orientation.equalsIgnoreCase("h")) { porient = PlotOrientation.HORIZONTAL; }
		}
		return porient;
	}

}
