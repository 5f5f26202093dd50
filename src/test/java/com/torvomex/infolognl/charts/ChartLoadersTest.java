/*
 * Drives the chart loaders directly with in-memory Properties and inspects the datasets, plots,
 * renderers and legends their getChart returns. Several tests check the numbering rule: indexed
 * keys are read from 1 until the first missing index, so entries past a gap are ignored even when
 * their values exist. Bad numbers, unknown colours and unknown anchors are checked to fall back
 * rather than fail.
 */
package com.torvomex.infolognl.charts;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.CategoryDataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.util.Rotation;
import org.junit.Test;

public class ChartLoadersTest {

  /**
   * Lines are joined with newlines and read by Properties.load, so its escape and separator rules
   * apply here.
   */
  private static Properties props(String... lignes) throws IOException {
    Properties properties = new Properties();
    properties.load(new StringReader(String.join("\n", lignes)));
    return properties;
  }

  private static CategoryPlot category(String... lignes) throws IOException {
    return new CategoryDataSetChartLoader(props(lignes)).getChart().getCategoryPlot();
  }

  @Test
  public void pieReadsPairsUpToTheFirstGapAndExplodesSections() throws IOException {
    // key4 and value4 sit past the missing index 3, so only A and B are loaded; exploded2 explodes
    // the second section, index 1, by 1.0 while the first stays at 0.
    PiePlot plot = (PiePlot) new PieChartLoader(props("chart.type=pie", "pie.key1=A", "pie.value1=3",
        "pie.key2=B", "pie.value2=5", "pie.key4=D", "pie.value4=1", "pie.exploded2=true")).getChart().getPlot();
    assertEquals(Arrays.asList("A", "B"), plot.getDataset().getKeys());
    assertEquals(5.0, plot.getDataset().getValue("B").doubleValue(), 0);
    assertEquals(0.0, plot.getExplodePercent(0), 0);
    assertEquals(1.0, plot.getExplodePercent(1), 0);
  }

  @Test
  public void pie3DRotatesOneDegreeATickAndWraps() throws IOException {
    JFreeChart chart = new PieChartLoader(props("chart.type=pie3D", "pie.key1=A", "pie.value1=3",
        "pie.rotate=true")).getChart();
    assertEquals(Rotation.ANTICLOCKWISE, ((PiePlot3D) chart.getPlot()).getDirection());
    PiePlot3D plot = new PiePlot3D(null);
    // The rotator is ticked directly: the first tick leaves the start angle at 270, each further
    // tick adds one degree, and the tick after 359 wraps to 0.
    PieChartLoader.Rotator rotator = new PieChartLoader.Rotator(null, plot);
    rotator.actionPerformed(null);
    assertEquals(270, plot.getStartAngle(), 0);
    // 89 ticks, 271 through 359, move the angle from 270 to 359.
    for (int i = 271; i <= 359; i++) {
      rotator.actionPerformed(null);
    }
    assertEquals(359, plot.getStartAngle(), 0);
    rotator.actionPerformed(null);
    assertEquals(0, plot.getStartAngle(), 0);
  }

  @Test
  public void eachCategoryTypeGivesItsChartWithCategoriesThenSeriesAxisLabels() throws IOException {
    // Parallel arrays: element i of renderers is the renderer class expected for element i of
    // types.
    String[] types = {"bar", "bar3D", "area", "stackedarea", "stackedbar", "stackedbar3D", "linechart"};
    String[] renderers = {"BarRenderer", "BarRenderer3D", "AreaRenderer", "StackedAreaRenderer",
        "StackedBarRenderer", "StackedBarRenderer3D", "LineAndShapeRenderer"};
    for (int i = 0; i < types.length; i++) {
      // categories.name must label the domain axis and series.name the range axis for every type.
      CategoryPlot plot = category("chart.type=" + types[i], "categories.name=Trimestre", "series.name=Montant");
      assertEquals(types[i], renderers[i], plot.getRenderer().getClass().getSimpleName());
      assertEquals(types[i], "Trimestre", plot.getDomainAxis().getLabel());
      assertEquals(types[i], "Montant", plot.getRangeAxis().getLabel());
    }
  }

  @Test
  public void categoryValuesStopAtGapsLeaveHolesAndSkipBadNumbers() throws IOException {
    // serie.name4 and category.name4 lie past the gap at 3, so X and T4 are never read; N.T2=abc
    // fails to parse and S.T1 is absent, both leaving null cells, while N.T1 and S.T2 hold 1.5 and
    // 2.
    CategoryDataset data = category("chart.type=bar", "serie.name1=N", "serie.name2=S", "serie.name4=X",
        "category.name1=T1", "category.name2=T2", "category.name4=T4",
        "N.T1=1.5", "N.T2=abc", "S.T2=2", "X.T1=9", "N.T4=9").getDataset();
    assertEquals(Arrays.asList("N", "S"), data.getRowKeys());
    assertEquals(Arrays.asList("T1", "T2"), data.getColumnKeys());
    assertEquals(1.5, data.getValue("N", "T1").doubleValue(), 0);
    assertNull(data.getValue("N", "T2"));
    assertNull(data.getValue("S", "T1"));
    assertEquals(2.0, data.getValue("S", "T2").doubleValue(), 0);
  }

  @Test
  public void seriesColoursAndLineStroke() throws IOException {
    // #00FF00 gives Color.GREEN for N. S.color=vert is compared with a run where element 7 is
    // blanked, proving that an unparsed colour name leaves the renderer's default paint.
    String[] lignes = {"chart.type=linechart", "serie.name1=N", "serie.name2=S", "category.name1=T1",
        "N.T1=1", "S.T1=2", "N.color=#00FF00", "S.color=vert"};
    CategoryPlot plot = category(lignes);
    assertEquals(Color.GREEN, plot.getRenderer().getSeriesPaint(0));
    lignes[7] = "";
    assertEquals(category(lignes).getRenderer().getSeriesPaint(1), plot.getRenderer().getSeriesPaint(1));
    // Line chart series are drawn with a stroke 2.0 wide.
    assertEquals(2.0f, ((BasicStroke) plot.getRenderer().getSeriesStroke(1)).getLineWidth(), 0);
  }

  @Test
  public void sharedSettingsOfDefaultChartLoader() throws IOException {
    // Names match case-insensitively, as EAST shows: north gives 1, east 2, south 3, west 0, and
    // the unknown milieu falls back to 3, the same as south.
    String[][] anchors = {{"north", "1"}, {"EAST", "2"}, {"south", "3"}, {"west", "0"}, {"milieu", "3"}};
    for (String[] anchor : anchors) {
      JFreeChart chart = new CategoryDataSetChartLoader(props("chart.type=bar", "chart.legendanchor=" + anchor[0])).getChart();
      assertEquals(anchor[0], Integer.parseInt(anchor[1]), ((StandardLegend) chart.getLegend()).getAnchor());
    }
    // chart.showlegend=false yields no legend at all, and chart.plot.orientation=h a horizontal
    // plot.
    assertNull(new CategoryDataSetChartLoader(props("chart.type=bar", "chart.showlegend=false")).getChart().getLegend());
    assertEquals(PlotOrientation.HORIZONTAL, category("chart.type=bar", "chart.plot.orientation=h").getOrientation());
  }

  @Test
  public void timeChartReadsSeriesOverDaysAndSkipsBadDaysAndNumbers() throws IOException {
    // time.name4 is not a day, so Day.parseDay gives null and Costs.pas-un-jour is skipped;
    // Sales.2026-01-17=x fails to parse. Sales keeps the 15th and 16th, Costs the 15th and 17th,
    // with nothing on the 16th.
    TimeSeriesCollection data = (TimeSeriesCollection) new TimeSerieDataSetChartLoader(props("chart.type=time",
        "serie.name1=Sales", "serie.name2=Costs", "time.name1=2026-01-15", "time.name2=2026-01-16",
        "time.name3=2026-01-17", "time.name4=pas-un-jour", "Sales.2026-01-15=12.5", "Sales.2026-01-16=14",
        "Sales.2026-01-17=x", "Costs.2026-01-15=5", "Costs.2026-01-17=8", "Costs.pas-un-jour=3"))
        .getChart().getXYPlot().getDataset();
    assertEquals(2, data.getSeriesCount());
    TimeSeries sales = data.getSeries("Sales");
    assertEquals(2, sales.getItemCount());
    assertEquals(14.0, sales.getValue(Day.parseDay("2026-01-16")).doubleValue(), 0);
    TimeSeries costs = data.getSeries("Costs");
    assertEquals(2, costs.getItemCount());
    assertNull(costs.getValue(Day.parseDay("2026-01-16")));
    assertEquals(8.0, costs.getValue(Day.parseDay("2026-01-17")).doubleValue(), 0);
  }
}
