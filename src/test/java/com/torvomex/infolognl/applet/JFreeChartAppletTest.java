/*
 * Checks JFreeChartApplet against a local HTTP server whose every reply is the shared body field.
 * Each test sets body, builds an applet whose stub answers only the config parameter, then calls
 * init or loadConfig. lastPath records which path the applet requested, and any path containing
 * absent is answered with 404.
 */
package com.torvomex.infolognl.applet;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Properties;

import org.jfree.chart.ChartPanel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Runs under a display (xvfb-run): JApplet cannot be created headless. */
public class JFreeChartAppletTest {

  private static HttpServer server;
  private static URL codeBase;
  private static String body;
  private static String lastPath;

  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 lets the system pick a free port; codeBase is then built from the port actually
    // bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      lastPath = exchange.getRequestURI().getPath();
      // The declared length must be this byte count, not the string length.
      byte[] bytes = body.getBytes("8859_1");
      exchange.sendResponseHeaders(lastPath.contains("absent") ? 404 : 200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    codeBase = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
  }

  @AfterClass
  public static void stopServer() {
    server.stop(0);
  }

  private static JFreeChartApplet applet(String config) {
    JFreeChartApplet applet = new JFreeChartApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return codeBase; }
      public URL getCodeBase() { return codeBase; }
      public String getParameter(String name) { return "config".equals(name) ? config : null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    return applet;
  }

  @Test
  public void initFetchesTheConfigAndShowsTheChartItNames() {
    String[][] cases = {{"pie", "PiePlot"}, {"stackedbar", "CategoryPlot"}, {"time", "XYPlot"}};
    for (String[] c : cases) {
      // Every body carries the same pie pair and only chart.type changes, so the plot class shows
      // which loader init picked.
      body = "chart.type=" + c[0] + "\npie.key1=A\npie.value1=1\n";
      JFreeChartApplet applet = applet("chart1.properties");
      applet.init();
      // A bare file name is fetched under the IMGNG10CLI folder of the code base, while a full
      // URL, as in the last call, is fetched as given.
      assertEquals("/IMGNG10CLI/chart1.properties", lastPath);
      assertEquals(c[0], c[1], ((ChartPanel) applet.getContentPane()).getChart().getPlot().getClass().getSimpleName());
    }
    applet(codeBase + "ailleurs/chart2.properties").init();
    assertEquals("/ailleurs/chart2.properties", lastPath);
  }

  @Test
  public void loadConfigSplitsDecodesAndOverwrites() {
    body = "a=b=c\n\\u00e9t\\u00e9=\\u00e0 venir\nseule ligne\nk=1\nk=2\nchemin=C:\\temp\n";
    Properties props = applet("c.properties").loadConfig();
    assertEquals("b=c", props.getProperty("a"));
    assertEquals("\u00e0 venir", props.getProperty("\u00e9t\u00e9"));
    assertEquals("", props.getProperty("seule ligne"));
    assertEquals("2", props.getProperty("k"));
    assertEquals("C:\\temp", props.getProperty("chemin"));
  }

  @Test
  public void errorPathsShowNoChart() {
    // A missing config parameter, a config without chart.type or with an unknown type, and a 404
    // reply all end with no ChartPanel or a null config.
    JFreeChartApplet applet = applet(null);
    assertNull(applet.loadConfig());
    applet.init();
    assertFalse(applet.getContentPane() instanceof ChartPanel);
    for (String config : new String[] {"chart.title=T\n", "chart.type=inconnu\n"}) {
      body = config;
      applet = applet("c.properties");
      applet.init();
      assertFalse(config, applet.getContentPane() instanceof ChartPanel);
    }
    assertNull(applet("absent.properties").loadConfig());
  }
}
