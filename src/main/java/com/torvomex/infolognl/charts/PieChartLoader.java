package com.torvomex.infolognl.charts;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.Timer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.DefaultPieDataset;
import org.jfree.util.Rotation;

/**
 * Loader pour les graphiques de type PIE.
 *
 */
public class PieChartLoader extends DefaultChartLoader {

  public PieChartLoader(Properties props) {
  	super(props);
  }

  /**
   * Returns a pie chart built from the "pie.key" / "pie.value" properties.
   * 
   * @return A chart.
   */
  public JFreeChart getChart() {

    // create a dataset...
    DefaultPieDataset data = new DefaultPieDataset();
    // Pairs pie.keyN and pie.valueN are read from 1 until the first missing key. A pie.keyN needs
    // a matching numeric pie.valueN.
    for (int i=1; _properties.containsKey("pie.key"+i); i++) {
      String cle = _properties.getProperty("pie.key"+i);
      String valeur = _properties.getProperty("pie.value"+i);
      Double d = new Double(valeur);
      data.setValue(cle,d);
    }
    
    JFreeChart chart = null;
    String type = _properties.getProperty("chart.type");
    // At most one of these tests matches; the applet sends only "pie" and "pie3D" here.
    if (type.equalsIgnoreCase("pie")) {
      chart = createPieChart(data); 
    } 
    if (type.equalsIgnoreCase("pie3D")) {
      chart = createPie3DChart(data); 
    }

    // The anchor is set only when the legend was created visible.
    if (isLegendVisible()) {
      // customise the legend
      StandardLegend legend = (StandardLegend) chart.getLegend();
      legend.setAnchor(getLegendAnchor());  
    }

    return chart;

  }

  /**
   * Returns a 3D pie chart.
   * 
   * @param data  the dataset.
   * 
   * @return A 3D pie chart.
   */
  private JFreeChart createPie3DChart(DefaultPieDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createPie3DChart(
      getTitle(),  // chart title
      data,                // dataset
      isLegendVisible(),             // include legend
      areTooltipsVisible(),
      false
    );

    // set the background color for the chart...
    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    PiePlot3D plot = (PiePlot3D) chart.getPlot();
    
    plot.setForegroundAlpha(0.6f);
    plot.setInteriorGap(0.33);
    plot.setLabelGenerator(new StandardPieItemLabelGenerator("{0} ({2})"));
    plot.setNoDataMessage("No data available");
    plot.setToolTipGenerator(new StandardPieItemLabelGenerator());

    
    
    //si rotation trouvée dans les infos
    if ("true".equalsIgnoreCase(_properties.getProperty("pie.rotate"))) {
      // 270 matches the Rotator's first angle, so the first tick does not jump.
      plot.setStartAngle(270);
      plot.setDirection(Rotation.ANTICLOCKWISE);
      // The timer fires every 100 ms and turns the pie by one degree, so a full turn takes 36
      // seconds.
      Rotator rotator = new Rotator(this, plot);
      rotator.start();
    }
    
    return chart;
    
  }

  /**
   * Returns a pie chart.
   * 
   * @param data  the dataset.
   * 
   * @return A pie chart.
   */
  private JFreeChart createPieChart(DefaultPieDataset data) {

    // create the chart...
    JFreeChart chart = ChartFactory.createPieChart(
      getTitle(),  // chart title
      data,                // dataset
      isLegendVisible(),             // include legend
      areTooltipsVisible(),
      false
    );

    // set the background color for the chart...
    chart.setBackgroundPaint(Color.white);
    
    // set various fields...
    PiePlot plot = (PiePlot) chart.getPlot();
    
    plot.setForegroundAlpha(0.6f);
    plot.setInteriorGap(0.33);
    plot.setLabelGenerator(new StandardPieItemLabelGenerator("{0} ({2})"));
    plot.setNoDataMessage("No data available");
    plot.setToolTipGenerator(new StandardPieItemLabelGenerator());

    
    //sections éclatées indiquées par "pie.explodedN"
    int nb = data.getItemCount();
    // pie.explodedN is numbered from 1, while section indexes start at 0. pie.exploded1 explodes
    // the first section, and only indexes up to the item count are read.
    for (int i=1; i <= nb; i++) {
      String cle = _properties.getProperty("pie.exploded"+i);
      if (cle != null && cle.equalsIgnoreCase("true")) {
        plot.setExplodePercent(i - 1, 1.0);
      }
    }
    
    return chart;
    
  }
  
  /**
   * Timer qui fait tourner le graphique 3D.
   */
  static class Rotator extends Timer implements ActionListener {

    /** The plot. */
    private PiePlot3D plot;
    
    /** The current angle. */
    private int angle;
    
    final PieChartLoader owner;
    
    /**
     * Constructor.
     * 
     * @param loader  the owning loader.
     * @param plot  the plot.
     */
    Rotator(PieChartLoader loader, PiePlot3D plot) {
      // The listener cannot be passed here, because this cannot be used before super returns, so
      // it is added below.
      super(100, null);
      this.owner = loader;
      angle = 270;
      this.plot = plot;
      addActionListener(this);
    }

    /**
     * Modifies the starting angle.
     */
    public void actionPerformed(ActionEvent event)  {
      this.plot.setStartAngle(angle);
      angle = angle + 1;
      // Wrapping at 360 keeps the angle within 0 to 359.
      if (angle == 360) {
        angle = 0;
      }
    }
        
  }



}
