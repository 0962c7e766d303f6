/*
 * Plots the values of a LocationDataSet as a line chart, one point per location index, with
 * colored background bands showing the bin ranges. Below the chart is a row with one color button
 * and one numeric field per breakpoint, followed by an accept button. Picking a color or
 * committing a field value only enables the accept button. Pressing it makes the pending colors
 * active and hands the field values to the data set as new bin breaks. When notified as an
 * Observer, the panel rebuilds the plotted series, redraws the bands and refills the fields from
 * the bin boundaries.
 */
package wh.profile.StorageLocations.viewers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;

import wh.profile.StorageLocations.data.LocationDataSet;

/**
 * Creates a chart of the values per warehouse location,
 *  as well as the mechanism to change the color by which the
 *  Stats are indicated.
 */
public class StatisticsBrowser extends JPanel implements Observer, PropertyChangeListener{
    private static final long serialVersionUID = 1L;

    /**
     * makeColors must run before createBinPanel, because each button's background is read from
     * colors; the chart must exist before update can redraw it.
     */
    public StatisticsBrowser(LocationDataSet data){
        super(new BorderLayout());
        this.data = data;
        makeColors();
        chart = createDataChart();
        ChartPanel chartPanel = new ChartPanel(chart);
        add(chartPanel, BorderLayout.CENTER);
        JPanel binPanel = createBinPanel();
        add(binPanel, BorderLayout.SOUTH);
    }
    
    private JPanel createBinPanel() {
        okButton = new JButton(buttonText);
        okButton.setToolTipText(buttonTipText);
        okButton.setEnabled(false);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        JPanel binPanel = new JPanel();
        binPanel.setLayout(new BoxLayout(binPanel, BoxLayout.X_AXIS));
        fields = new ArrayList<JFormattedTextField>();
        // Breakpoint i uses color and label index i+1, with index 0 left white. With five palette
        // entries, more than four breakpoints would make colors.get fail.
        for (int i = 0; i < data.getDefaultNumBreakPoints(); i++) {
            JPanel p = new JPanel();
            final JButton b = new JButton(data.getBinLabel(i+1));
            b.setForeground(Color.BLACK);
            b.setBackground(colors.get(i+1));
            b.setOpaque(true);
            b.setToolTipText("Select color for this range of values...");
            // The loop index is copied to a final local so the listener can use it. The chosen
            // color goes only into colorsSelected, so the chart keeps its old bands until accept
            // is pressed.
            final int k = i;
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    Color defaultColor = b.getBackground();
                    Color selected = JColorChooser.showDialog(null, 
                            "Set color for this range of values", defaultColor);
                    if (selected != null){
                        b.setBackground(selected);
                        b.repaint();
                        colorsSelected.set(k+1, selected);
                        okButton.setEnabled(true);
                    }
                }
            });
            p.add(b);
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(2);
            JFormattedTextField textField = new JFormattedTextField(numberFormat);
            textField.setColumns(5);
            // A committed value change enables accept. setValue in fillFields also fires this
            // event when the value differs, so a refresh from the data can enable the button too.
            textField.addPropertyChangeListener("value",this);
            fields.add(textField);
            p.add(textField);
            binPanel.add(p);
            binPanel.add(Box.createRigidArea(new Dimension(pixelGap,0)));
        }
        fillFields();
        binPanel.add(Box.createRigidArea(new Dimension(2*pixelGap,0)));
        binPanel.add(okButton);
        binPanel.setBorder(BorderFactory.createEtchedBorder());
        return binPanel;
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        okButton.setEnabled(true);
    }
    
    /**
     * The match is on runtime class, not identity, so any observable of the data set's class
     * triggers a refresh built from this panel's own data.
     */
    public void update(Observable obs, Object obj){
        if (obs.getClass() == data.getClass()){
            XYPlot plot = (XYPlot) chart.getPlot();
            plot.setDataset(createDataset());
            showPartition(plot);
            chart.fireChartChanged();
            fillFields();
        }
    }
    
    public LocationDataSet getData(){ return data;}
    public Color getColor(int i){ return colors.get(i);}
    
    /**
     * colors is the active palette read by the bands and getColor; colorsSelected holds dialog
     * choices waiting for accept.
     */
    private ArrayList<Color> colors = new ArrayList<Color>();
    private ArrayList<Color> colorsSelected = new ArrayList<Color>();
    private ArrayList<JFormattedTextField> fields;
    
    /**
     * Sets up the default color of each subinterval in the partition,
     *  and resets the selected colors to these defaults.
     */
    private void makeColors(){
        colors.clear();
        colors.add(Color.WHITE);
        colors.add(new Color(0xfe,0xf0,0xd9));
        colors.add(new Color(0xfd,0xcc,0x8a));
        colors.add(new Color(0xfc,0x8d,0x59));
        colors.add(new Color(0xd7,0x30,0x1f));
        colorsSelected.clear();
        colorsSelected.addAll(colors);
    }
    
    private void showPartition(XYPlot plot){
        plot.clearRangeMarkers();
        // Only bins 1 to getNumBins()-1 get a band. Each right edge is clipped to the maximum
        // range value, and a band that collapses is skipped. For example, edges 3 to 10 with
        // maximum 8 give a band from 3 to 8, while a left edge of 9 gives no band.
        for (int i = 1; i < data.getNumBins(); i++){
            double leftEdge = data.getBinLeftBoundary(i);
            double rightEdge = Math.min(data.getBinRightBoundary(i), data.getMaxRangeValue());
            if (leftEdge < rightEdge){
                Marker interval = new IntervalMarker(leftEdge, rightEdge);
                interval.setPaint(colors.get(i));
                plot.addRangeMarker(interval, Layer.BACKGROUND);	  
            }
        }
    }
    
    private JFreeChart createDataChart(){
        JFreeChart chart;
        chart = ChartFactory.createXYLineChart("Distribution of values associated with warehouse locations",
                "Locations", "Intensity", new DefaultTableXYDataset(), PlotOrientation.VERTICAL, true, true, false);
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setNoDataMessage("No data yet to plot");
        return chart;
    }
    
    /**
     * x is the location index and y its value, so values v0, v1, v2 become the points (0,v0),
     * (1,v1), (2,v2).
     */
    private XYDataset createDataset() {
        XYSeries series = new XYSeries("Value at location");
        for (int i = 0; i < data.size(); i++) 
            series.add(i, data.getValue(i));
        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(series);
        return dataset;
    }
    
    /**
     * Field i shows the left boundary of bin i+1, that is, the breakpoint between bins i and i+1.
     * When the data is empty, the fields keep whatever they held before.
     */
    private void fillFields(){
        if (!data.isEmpty()) {
            for (int i=0; i< fields.size(); i++)
                fields.get(i).setValue(data.getBinLeftBoundary(i+1));
        }
    }

    /**
     * The pending colors become active before setBins, so any redraw that setBins triggers uses
     * them.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {  
        colors.clear();
        colors.addAll(colorsSelected);
        ArrayList<Double> breaks = new ArrayList<Double>();
        Object obj = null;
        for (JFormattedTextField field : fields) {
            obj = field.getValue();
            // Fields with no value are left out, so breaks can be shorter than the number of
            // fields.
            if (obj != null){
                breaks.add(((Number)obj).doubleValue());
            } 
        }
        data.setBins(breaks);
        okButton.setEnabled(false);
    }

    private int pixelGap = 15;
    private JButton okButton;
    private String buttonText = "2. Accept color scheme";
    private String buttonTipText = "Accept scheme for dividing data into bins of different color";
    private final JFreeChart chart;
    private LocationDataSet data;

}
