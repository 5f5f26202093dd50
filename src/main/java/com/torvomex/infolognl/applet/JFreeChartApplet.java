package com.torvomex.infolognl.applet;

import com.torvomex.infolognl.charts.CategoryDataSetChartLoader;
import com.torvomex.infolognl.charts.PieChartLoader;
import com.torvomex.infolognl.charts.TimeSerieDataSetChartLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JApplet;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Applet Example. To use it in your HTML pages, add the following lines
 * to your HTML document:
 
 <applet code="com/torvomex/infolognl/applet/JFreeChartApplet.class" id="Chart" width="300" height="250" MAYSCRIPT>
 <param value="chart1.properties" name="config">
 </applet>
 
 */
public class JFreeChartApplet extends JApplet {
  /**
   * Initializes the applet.
   */
  public void init() {

    //chargement des préférences
    Properties config = loadConfig();
    
    // Without a configuration, the applet only paints a white background and shows no chart.
    if (config == null) {
    	setBackground(Color.WHITE);
    	getRootPane().setBackground(Color.WHITE);
    	getContentPane().setBackground(Color.WHITE);

        return;
    }
    
    //lecture du type du graphique
    String type = config.getProperty("chart.type");
    // A configuration without chart.type leaves the applet empty.
    if (type == null) {
    	return;
    }
    

    // chart stays null if chart.type matches none of the names below; init then returns before
    // building a panel.
    JFreeChart chart = null;
 
    // Type names are compared ignoring case. Each loader reads chart.type again to choose the
    // concrete chart, so a name added here must also be handled there.
    if (type.equalsIgnoreCase("pie") || type.equalsIgnoreCase("pie3D")) {
      PieChartLoader pieloader = new PieChartLoader(config);
      chart = pieloader.getChart();
    } 
    
    if (type.equalsIgnoreCase("bar3D") || type.equalsIgnoreCase("bar") 
    		|| type.equalsIgnoreCase("area") || type.equalsIgnoreCase("stackedarea") 
    		|| type.equalsIgnoreCase("stackedbar")
    		|| type.equalsIgnoreCase("stackedbar3D")
    		|| type.equalsIgnoreCase("linechart")
    		) {
      CategoryDataSetChartLoader chartloader = new CategoryDataSetChartLoader(config);
      chart = chartloader.getChart();
    } 
    
    if (type.equalsIgnoreCase("time")) {
	      TimeSerieDataSetChartLoader loader = new TimeSerieDataSetChartLoader(config);
	      chart = loader.getChart();
	    } 
    
    
    if (chart == null) {
    	return;
    }
       
    //creation d'un panneau avec Chart
    ChartPanel chartPanel = new ChartPanel(chart, false, false, true, true, true);
    chartPanel.setPreferredSize(new Dimension(500, 270));
    // Zooming by mouse drag is on, and the second argument leaves the zoom rectangle unfilled.
    chartPanel.setMouseZoomable(true,false);
    
    // The chart panel replaces the whole content pane.
    setContentPane(chartPanel);
    
  }
 
  /**
   * Returns null when the "config" parameter is missing, the URL is malformed, or the connection
   * or stream cannot be opened. A read error partway through returns the properties read so far.
   */
  public Properties loadConfig() {
    
    //lecture du nom du fichier de configuration
    String config = getParameter("config");
    if (config == null) {
    	System.out.println("Pas de paramètre Config");
      return null;
    }
    System.out.println("Config :" + getCodeBase().getProtocol()+"://"+getCodeBase().getHost()+getCodeBase().getPort()+"/IMGNG10CLI/"+config);
    try {
      //creation de l'URL
      URL url = null;
      if (getCodeBase().getPort() == -1) {
        url = new URL(getCodeBase().getProtocol()+"://"+getCodeBase().getHost()+"/IMGNG10CLI/"+config);
      } else {
          url = new URL(getCodeBase().getProtocol()+"://"+getCodeBase().getHost()+":"+getCodeBase().getPort()+"/IMGNG10CLI/"+config);
      }
      //si le paramètre est déjà une URL complète, on l'utilise telle quelle
      if (config.length() > 4) {
        if (config.substring(0,4).equalsIgnoreCase("http")) {
          url = new URL(config);
        }
      }

      //ouverture d'une connexion
      URLConnection connection = null;
      try {
        connection = url.openConnection();
      } catch (IOException e1) {
        e1.printStackTrace();
        return null;
      }
      
      //demande d'un Stream pour transférer le contenu du fichier	
      InputStream input = null;
      try {
        input = connection.getInputStream();
      } catch (IOException e2) {
        e2.printStackTrace();
        return null;
      }

      //creation d'un lecteur lecture 8859_1
      BufferedReader d = null;
      try {
        d =  new BufferedReader(new InputStreamReader(input,"8859_1"));
      } catch (UnsupportedEncodingException e4) {
        e4.printStackTrace();
        return null;
      }
      
      //boucle sur les lignes
      //tokenisation sur =
      //chargement dans les propriétés
      Properties props = new Properties();
      try {
        for (String ligne = d.readLine(); ligne != null; ligne = d.readLine()) {
          
          //tokenisation sur = du texte lu
          StringTokenizer token = new StringTokenizer(ligne);
          String cle = null;
          String valeur = "";
          int i = 1;

          //le premier élément est la clé, le reste forme la valeur
          while (token.hasMoreTokens()) {
            // The key is the text up to the first '=', spaces included. The remaining tokens are
            // joined with '='. For example, "a=b=c" gives the key "a" and the value "b=c".
            // Repeated or trailing '=' signs are dropped, because empty tokens are skipped. A line
            // without '=' gives the whole line as key with an empty value.
            if (i == 1) {
              cle = token.nextToken("=");
            } else if (i > 2) {
              valeur = valeur +'='+token.nextToken();
            } else 
              valeur = valeur + token.nextToken();
            i++;
          }
          
          //enregistrement de la propriété décodée
          if (cle != null && valeur != null) {
            
            cle = Decode.decode(cle);
            valeur = Decode.decode(valeur);

            // A key that appears again overwrites the earlier value.
            props.setProperty(cle,valeur);
          }
      
        }     
      } catch (IOException e3) {
        e3.printStackTrace();
      } finally {
        //fermeture du lecteur et du flux
        try {
          d.close();
        } catch (IOException e5) {
          e5.printStackTrace();
        }
      }
      
      return props;
      
     } catch (MalformedURLException e) {
      e.printStackTrace();
      return null;
    }
    
  }

}
