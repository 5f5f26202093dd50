package com.torvomex.infolognl.charts;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Builds a time series chart from serie.nameN, time.nameN (days written yyyy-MM-dd) and
 * "<serie>.<day>" values.
 */
public class TimeSerieDataSetChartLoader extends DefaultChartLoader {

  public TimeSerieDataSetChartLoader(Properties props) {
    super(props);
  }

  /**
   * Returns a time series chart built from the time properties.
   * 
   * @return A chart.
   */
  public JFreeChart getChart() {

    TimeSeriesCollection data = new TimeSeriesCollection();

    //lecture des séries
    ArrayList series = new ArrayList();
    // Same numbering rule as the category charts: from 1 until the first missing index.
    for (int i=1; _properties.containsKey("serie.name"+i); i++) {
      series.add(_properties.getProperty("serie.name"+i));
    }
    //lecture des périodes
    ArrayList periodes = new ArrayList();
    for (int i=1; _properties.containsKey("time.name"+i); i++) {
      periodes.add(_properties.getProperty("time.name"+i));
    }

    //lecture des valeurs
    Iterator seriesIt = series.iterator();
    // The value of each pair is stored under "<serie>.<day>", for example
    // "Sales.2026-01-15=12.5". Missing pairs and days that do not parse are skipped.
    while (seriesIt.hasNext()) {
      String serieName = (String) seriesIt.next();
      TimeSeries serie = new TimeSeries(serieName, Day.class);
      Iterator periodesIt = periodes.iterator();
      while (periodesIt.hasNext()) {
        String periode = (String) periodesIt.next();
        String cle = serieName+"."+periode;
        Day day = Day.parseDay(periode);
        if (day != null && _properties.containsKey(cle)) {
          String valeur = _properties.getProperty(cle);
          try {
            // An unparsable value is printed and skipped.
            serie.add(day, new Double(valeur));
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }
      }
      data.addSeries(serie);
    }

    // create the chart...
    JFreeChart chart = ChartFactory.createTimeSeriesChart(
      getTitle(),
      _properties.getProperty("categories.name"),
      _properties.getProperty("series.name"),
      data,
      isLegendVisible(),
      areTooltipsVisible(),
      false
    );

    chart.setBackgroundPaint(Color.white);

    if (isLegendVisible()) {
      // customise the legend
      StandardLegend legend = (StandardLegend) chart.getLegend();
      legend.setAnchor(getLegendAnchor());
    }

    return chart;

  }

}
