package com.torvomex.infolognl.charts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.DefaultCategoryDataset;

/**
 * Builds category charts from serie.nameN, category.nameN, "<serie>.<category>" values and
 * optional "<serie>.color" properties.
 */
public class CategoryDataSetChartLoader extends DefaultChartLoader {

  public CategoryDataSetChartLoader(Properties props) { 
    super(props);
    
  }

  /**
   * Returns a chart built from the category properties.
   * 
   * @return A chart.
   */
  public JFreeChart getChart() {
      
    DefaultCategoryDataset data = new DefaultCategoryDataset();
    
    //lecture des séries
    ArrayList series = new ArrayList();
    // Numbering starts at 1 and stops at the first missing index. With serie.name1, serie.name2
    // and serie.name4, only the first two are read.
    for (int i=1; _properties.containsKey("serie.name"+i); i++) {
      if (_properties.getProperty("serie.name"+i) != null) {
        series.add(_properties.getProperty("serie.name"+i));
      }
    }
    //lecture des categories
    ArrayList categories = new ArrayList();
    // Same numbering rule as the series: a gap ends the list.
    for (int i=1; _properties.containsKey("category.name"+i); i++) {
      if (_properties.getProperty("category.name"+i) != null) {
        categories.add(_properties.getProperty("category.name"+i));
      }
    }

    //lecture des valeurs 
    Iterator seriesIt = series.iterator();
    // The value of each pair is stored under "<serie>.<category>", for example "Sales.Q1=12.5".
    // Missing pairs are skipped, so the dataset can have holes.
    while (seriesIt.hasNext()) {
      String serieName = (String) seriesIt.next();
      Iterator categoriesIt = categories.iterator();
      while (categoriesIt.hasNext()) {
        String categoryName = (String) categoriesIt.next();
        String cle = serieName+"."+categoryName;
        if (_properties.containsKey(cle))  {
          String valeur = _properties.getProperty(cle);
          if (valeur != null) {
            try {
              // The number must use a dot as decimal separator. An unparsable value is printed and
              // skipped.
              Double db = new Double(valeur);
              // The row key is the series and the column key is the category. Row indexes follow
              // the order of the serie.nameN properties, which setBarColors and setLineStroke use
              // as series indexes.
              data.addValue(db,serieName,categoryName);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
      
    JFreeChart chart = null;
    String type = _properties.getProperty("chart.type");
    // These tests are not exclusive, but at most one name matches. They must stay in step with the
    // names accepted by the applet.
    if (type.equalsIgnoreCase("bar3D")) {
      chart = createBarChart3DChart(data); 
    } 
    if (type.equalsIgnoreCase("bar")) {
        chart = createBarChart(data); 
    }
    if (type.equalsIgnoreCase("area")) {
        chart = createAreaChart(data); 
    }
    if (type.equalsIgnoreCase("stackedarea")) {
        chart = createStackedAreaChart(data); 
    }
    if (type.equalsIgnoreCase("stackedbar")) {
        chart = createStackedBarChart(data); 
    }
    if (type.equalsIgnoreCase("stackedbar3d")) {
        chart = createStackedBarChart3D(data); 
    }
    if (type.equalsIgnoreCase("linechart")) {
        chart = createLineChart(data); 
    }

    // The anchor is applied only when the legend is shown. The cast relies on the factory's legend
    // being a StandardLegend.
    if (isLegendVisible()) {
      // customise the legend
      StandardLegend legend = (StandardLegend) chart.getLegend();
      legend.setAnchor(getLegendAnchor());  
    }

    return chart;

  }

  /**
   * Returns a 3D bar chart.
   * 
   * @param data  the dataset.
   * 
   * @return A 3D bar chart.
   */
  private JFreeChart createBarChart3DChart(DefaultCategoryDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createBarChart3D(
      getTitle(),
      _properties.getProperty("categories.name"),
      _properties.getProperty("series.name"),
      data,
      getPlotOrientation(),
      isLegendVisible(),
      areTooltipsVisible(),
      false
    );

    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    CategoryPlot plot = chart.getCategoryPlot();

    // 0.6 alpha draws the series partly transparent, so overlapping shapes and gridlines show
    // through.
    plot.setForegroundAlpha(0.6f);

    this.setBarColors(data, plot);
    
    return chart;
    
  }

  /**
   * Applies the "&lt;serie&gt;.color" properties to the series.
   * 
   * @param data
   * @param plot
   */
  private void setBarColors(DefaultCategoryDataset data, CategoryPlot plot) {
        
    // set the colour of bars for each data item
    for (int i=0; i < data.getRowCount(); i++) {
      // Red is applied only when a color property exists and decodes. A series without the
      // property keeps the renderer's default paint.
      Color color = Color.red;
      if (_properties.containsKey(data.getRowKey(i)+".color")) {
        String couleur = _properties.getProperty(data.getRowKey(i)+".color");
        try {
          // Color.decode accepts forms such as "#FF0000" or "0xFF0000". A name such as "red"
          // throws, is printed, and the series keeps its default paint.
          color = Color.decode(couleur);
          plot.getRenderer().setSeriesPaint(i, color);
         } catch(NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
 * Sets a 2 pixel stroke on every series.
 * 
 * @param data
 * @param plot
 */
private void setLineStroke(DefaultCategoryDataset data, CategoryPlot plot) {
            
    // set the stroke of each series
    BasicStroke stroke = new BasicStroke(2.0f);
    // Series index i matches row i of the dataset; every series gets a 2-pixel stroke.
    for (int i=0; i < data.getRowCount(); i++) {
  	  plot.getRenderer().setSeriesStroke(i, stroke);
    }

  }

/**
   * Returns a bar chart.
   * 
   * @param data  the dataset.
   * 
   * @return A bar chart.
   */
  private JFreeChart createBarChart(DefaultCategoryDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createBarChart(
      getTitle(),
      _properties.getProperty("categories.name"),
      _properties.getProperty("series.name"),
      data,
      getPlotOrientation(),
      isLegendVisible(),
      areTooltipsVisible(),
      false
    );

    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    CategoryPlot plot = chart.getCategoryPlot();
    plot.setForegroundAlpha(0.6f);
    
    this.setBarColors(data, plot);
    
    return chart;
    
  }
  
  /**
   * Returns an area chart.
   * 
   * @param data  the dataset.
   * 
   * @return An area chart.
   */
  private JFreeChart createAreaChart(DefaultCategoryDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createAreaChart(
      getTitle(),
      _properties.getProperty("categories.name"), 
      _properties.getProperty("series.name"), 
      data,
      getPlotOrientation(),
      isLegendVisible(),
      areTooltipsVisible(),
      false
    );

    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    CategoryPlot plot = chart.getCategoryPlot();
    plot.setForegroundAlpha(0.6f);
    
    this.setBarColors(data, plot);
    
    return chart;
    
  }
  
  
  /**
   * Returns a stacked area chart.
   * 
   * @param data  the dataset.
   * 
   * @return A stacked area chart.
   */
  private JFreeChart createStackedAreaChart(DefaultCategoryDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createStackedAreaChart(
      getTitle(),
      _properties.getProperty("categories.name"), 
      _properties.getProperty("series.name"), 
      data,
      getPlotOrientation(),
      isLegendVisible(),
      areTooltipsVisible(),
      false
    );

    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    CategoryPlot plot = chart.getCategoryPlot();
    plot.setForegroundAlpha(0.6f);
    
    this.setBarColors(data, plot);
    
    return chart;
    
  }  

  
  /**
   * Returns a stacked bar chart.
   * 
   * @param data  the dataset.
   * 
   * @return A stacked bar chart.
   */
  private JFreeChart createStackedBarChart(DefaultCategoryDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createStackedBarChart(
  	  getTitle(),
      _properties.getProperty("categories.name"), 
      _properties.getProperty("series.name"), 
      data,
      getPlotOrientation(),
      isLegendVisible(),
      areTooltipsVisible(),
      false
    );

    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    CategoryPlot plot = chart.getCategoryPlot();
    plot.setForegroundAlpha(0.6f);
    
    this.setBarColors(data, plot);
    
    return chart;
    
  }  

  
  
  
  /**
   * Returns a 3D stacked bar chart.
   * 
   * @param data  the dataset.
   * 
   * @return A 3D stacked bar chart.
   */
  private JFreeChart createStackedBarChart3D(DefaultCategoryDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createStackedBarChart3D(
  	  getTitle(),
      _properties.getProperty("categories.name"), 
      _properties.getProperty("series.name"), 
      data,
      getPlotOrientation(),
      isLegendVisible(),
      areTooltipsVisible(),
      false
    );

    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    CategoryPlot plot = chart.getCategoryPlot();
    plot.setForegroundAlpha(0.6f);
    
    this.setBarColors(data, plot);
    
    return chart;
    
  }  

  /**
   * Returns a line chart.
   * 
   * @param data  the dataset.
   * 
   * @return A line chart.
   */
  private JFreeChart createLineChart(DefaultCategoryDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createLineChart(
  	  getTitle(),
      _properties.getProperty("categories.name"), 
      _properties.getProperty("series.name"), 
      data,
      getPlotOrientation(),
      isLegendVisible(),
      areTooltipsVisible(),
      false
    );

    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    CategoryPlot plot = chart.getCategoryPlot();
    plot.setForegroundAlpha(0.6f);
    
    this.setBarColors(data, plot);
    
    // Only the line chart gets the thicker stroke, applied after the colors.
    this.setLineStroke(data, plot);
    
    return chart;
    
  }


}
