// Stand-in for the browser's Java plug-in: it hosts the real JFreeChartApplet in a window.
// Usage: java -cp "target/classes:target/dependency/*" stubs/AppletViewer.java <codebase URL> [config]

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

import com.torvomex.infolognl.applet.JFreeChartApplet;

public class AppletViewer {

  public static void main(String[] args) throws Exception {
    URL codeBase = new URL(args[0]);
    String config = args.length > 1 ? args[1] : null;
    JFreeChartApplet applet = new JFreeChartApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return codeBase; }
      public URL getCodeBase() { return codeBase; }
      public String getParameter(String name) { return "config".equals(name) ? config : null; }
      // A browser plug-in supplies an AppletContext; this host returns null, so applet code
      // calling getAppletContext receives null here.
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    applet.init();
    applet.start();
    JFrame frame = new JFrame("JFreeChartApplet");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(applet);
    frame.setSize(500, 300);
    frame.setVisible(true);
  }
}
