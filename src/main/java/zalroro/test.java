/*
 * Holds one-off file utilities for the QTL network data; main builds an instance and the
 * constructor runs SNPNetFileNodes. The other methods filter markers by QTL intervals, make trait
 * IDs unique by gene symbol, report node degrees in a Pajek net file, and filter traits by the
 * nodes named in net files. Each writes its results to files or standard output. Most print
 * exceptions rather than throw them, while NetFileNodeDistribution ignores them.
 */
package zalroro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

public class test {
    public test() {
        SNPNetFileNodes();
    }
    
    /**
     * Copies the header, then every marker row whose Mb lies inclusively within a QTL interval on
     * the same chromosome, to MarkerFile.txt. QTL rows hold chromosome, start and end in columns
     * 1, 2 and 4, and marker rows hold ID, chromosome and Mb in columns 0, 1 and 2.
     */
    private void MarkerInQtl(String QtlFile, String MarkerFile) {
        try {
            Vector ExistMarkerList = new Vector();
            File f = new File(QtlFile);
            //count the lines of the QTL file
            LineNumberReader lnr = new LineNumberReader(new FileReader(f));
            // Skipping the whole file makes getLineNumber count its line terminators, and one is
            // subtracted for the header, so a header plus three newline-ended rows gives 4 - 1 = 3
            // QTLs.
            lnr.skip(f.length());
            int QtlNumber = lnr.getLineNumber() - 1;
            lnr.close();
            
            String[] QtlChrList = new String[QtlNumber];
            double[][] QtlMbList = new double[QtlNumber][2];
            
            lnr = new LineNumberReader(new FileReader(f));
            lnr.readLine();
            for(int i=0; i<QtlNumber; i++)
            {
                String[] s1 = lnr.readLine().split("\t");
                QtlChrList[i] = s1[1];
                QtlMbList[i][0] = Double.parseDouble(s1[2]);
                QtlMbList[i][1] = Double.parseDouble(s1[4]);
            }
            lnr.close();
            
            PrintWriter out = new PrintWriter(new FileWriter(MarkerFile + ".txt"));
            lnr = new LineNumberReader(new FileReader(MarkerFile));
            out.println(lnr.readLine());
            String data;
            while((data = lnr.readLine())!=null) {
                String[] s1 = data.split("\t");
                double mb = Double.parseDouble(s1[2]);
                // A marker already written is skipped, so overlapping intervals or repeated IDs
                // still give one row per marker ID.
                for(int i=0; i<QtlNumber; i++)
                if(QtlChrList[i].equals(s1[1]) && mb >= QtlMbList[i][0] &&
                   mb <= QtlMbList[i][1] && !ExistMarkerList.contains(s1[0]))
                {
                    ExistMarkerList.add(s1[0]);
                    out.println(data);
                }
            }
            lnr.close();
            out.close();
        }catch(Exception e)
        {System.out.println(e);}
    }
    
    /**
     * Reads Trait_probeset.txt twice, first to collect probe IDs and gene symbols, then to rewrite
     * each row with a unique ID. The second pass indexes the first pass's lists with n, so both
     * passes must read the same lines in the same order.
     */
    private void TraitUniqueId() {
        try {
            Vector SymbolList = new Vector();
            Vector ProbeList = new Vector();
            HashMap ProbeUniqueId = new HashMap();
            
            BufferedReader in = new BufferedReader(new FileReader("Trait_probeset.txt"));
            in.readLine();
            String data;
            while((data=in.readLine()) != null) {
                String[] s1 = data.split("\t");
                s1[3] = s1[3].trim();
                // Symbols are trimmed and their spaces become underscores before they are
                // compared.
                s1[3] = s1[3].replaceAll(" ", "_");
                ProbeList.add(s1[0]);
                SymbolList.add(s1[3]);
            }
            in.close();
            
            PrintWriter out = new PrintWriter(new FileWriter("trait.txt"));
            in = new BufferedReader(new FileReader("Trait_probeset.txt"));
            out.println(in.readLine());
            int n = 0;
            while((data=in.readLine()) != null) {
                // Keeps the leading tab and every column after the probe ID.
                data = data.substring(data.indexOf("\t"));

                // Equal first and last positions mean the symbol occurs once; otherwise the probe
                // ID is appended, so probes A1 and A2 sharing symbol Abc become Abc(A1) and
                // Abc(A2).
                if(SymbolList.indexOf(SymbolList.get(n)) == SymbolList.lastIndexOf(SymbolList.get(n)))
                {
                    out.println(SymbolList.get(n) + data);
                    ProbeUniqueId.put(ProbeList.get(n), SymbolList.get(n));
                }
                else
                {
                    out.println(SymbolList.get(n) + "(" + ProbeList.get(n) + ")" + data);
                    ProbeUniqueId.put(ProbeList.get(n), SymbolList.get(n) + "(" + ProbeList.get(n) + ")");
                }
                n++;
            }
            in.close();
            out.close();
            
            in = new BufferedReader(new FileReader("ProbesHaveSNP.txt"));
            out = new PrintWriter(new FileWriter("SNP.txt"));
            while((data=in.readLine()) != null) {
                // Maps each probe in ProbesHaveSNP.txt to its new ID; a probe absent from the
                // trait file prints as null.
                out.println(ProbeUniqueId.get(data));
            }
            in.close();
            out.close();
        }catch(Exception e)
        {System.out.println(e);}
    }

    /**
     * Builds an adjacency matrix from a Pajek file and, for each node with at least one parent and
     * one child, prints its 1-based number and its parent and child counts.
     */
    private void NetFileNodeDistribution(String NetFile) {
        try {
            Vector parents = new Vector();
            Vector children = new Vector();
            
            BufferedReader in = new BufferedReader(new FileReader(NetFile));
            String data = in.readLine();
            // The first line gives the node count after its first space, as in *Vertices 5.
            data = data.substring(data.indexOf(" ")).trim();
            int NodeNum = Integer.parseInt(data);
            boolean[][] Net = new boolean[NodeNum][NodeNum];
            for(int i=0; i<NodeNum; i++)
                for(int j=0; j<NodeNum; j++)
                    Net[i][j] = false;

            while((data = in.readLine())!=null)
            {
                // The remaining lines are edges of 1-based numbers split by single spaces, so
                // Net[p][c] marks an edge from p to c.
                if(data.indexOf("\"")>=0||data.indexOf("*")>=0)
                    continue;
                String[] s = data.split(" ");
                int p = Integer.parseInt(s[0]) - 1;
                int c = Integer.parseInt(s[1]) - 1;
                Net[p][c] = true;
            }
            in.close();

            for(int i=0; i<NodeNum; i++) {
                parents.clear();
                children.clear();
                // Each list starts with the node itself, so size 1 means none, and the printed
                // counts are one above the real numbers.
                parents.add(new Integer(i));
                children.add(new Integer(i));

                int p, c;
                for(p=0; p<NodeNum; p++)
                    if(Net[p][i])
                        parents.add(new Integer(p));

                for(c=0; c<NodeNum; c++)
                    if(Net[i][c])
                        children.add(new Integer(c));

                /*
                 * if node i has a parent and a child, the node is regulator
                 * if node i donot have any parent, or donot have any child,
                 * the node is a independent node
                 */
                if(parents.size()!=1&&children.size()!=1)
                {
                    System.out.print(i+1);
                    System.out.println("\t" + parents.size() + "\t" + children.size() + "\t");

                    // The bound reads parents.size() on every pass, so added nodes are expanded
                    // too, and the list grows to every node linked in either direction to node i's
                    // parents.
                    for(int j=1; j<parents.size(); j++) {
                        int node = ((Integer)parents.get(j)).intValue();
                        for(p=0; p<NodeNum; p++)
                            if(Net[p][node]||Net[node][p]) {
                                Integer iNode = new Integer(p);
                                if(!parents.contains(iNode))
                                parents.add(iNode);
                            }
                    }

                    // The same expansion starts from node i's children.
                    for(int j=1; j<children.size(); j++)
                    {
                        int node = ((Integer)children.get(j)).intValue();
                        for(c=0; c<NodeNum; c++)
                            if(Net[node][c]||Net[c][node]) {
                                Integer iNode = new Integer(c);
                                if(!children.contains(iNode))
                                children.add(iNode);
                            }
                    }
                }
            }
        }catch(Exception e)
        {}
    }
    
    /**
     * Collects quoted node names from every file in NetFilePath, then copies the header and each
     * trait row whose first column names such a node to TraitFile.txt, counting those rows by the
     * chromosome number in column 1.
     */
    private void NetFileNodes(String NetFilePath, String TraitFile) {
        try {
            int[] Chrs = new int[21];
            Vector GeneList = new Vector();
            
            File f = new File(NetFilePath);
            File[] NetFiles = f.listFiles();
            for(int i=0; i<NetFiles.length; i++) {
                BufferedReader in = new BufferedReader(new FileReader(NetFiles[i]));
                String data;
                
                while((data=in.readLine())!=null) {
                    if(data.indexOf("\"")>=0) {
                        //input the node
                        data = data.substring(data.indexOf("\"")+1, data.lastIndexOf("\""));
                        GeneList.add(data);
                    }
                }
                in.close();
            }

            BufferedReader in = new BufferedReader(new FileReader(TraitFile));
            PrintWriter out = new PrintWriter(new FileWriter(TraitFile + ".txt"));
            out.println(in.readLine());
            String data;
            while((data=in.readLine())!=null)
            {
                String[] s = data.split("\t");
                if(GeneList.contains(s[0])) {
                    out.println(data);
                    try {
                        // A chromosome that is not a number, such as X, is left out of the counts.
                        Chrs[Integer.parseInt(s[1])]++;
                    }
                    catch(NumberFormatException e) {}
                }
            }
            in.close();
            out.close();
            
            // Only chromosomes 1 to 19 are printed.
            for(int i=1; i<20; i++)
                System.out.println(i + "\t" + Chrs[i]);

        }catch(Exception e)
        {System.out.println(e);}
    }
    
    /**
     * Prints how many quoted node names the QTLNet files hold, repeats included, then copies
     * markersample.txt to snp.txt with each marker ID replaced by Marker1, Marker2 and so on in
     * row order.
     */
    private void SNPNetFileNodes() {
        try
        {
            Vector GeneList = new Vector();
            File f = new File("C:/QSB/Sample/QTLNet");
            File[] NetFiles = f.listFiles();
            for(int i=0; i<NetFiles.length; i++) {
                BufferedReader in = new BufferedReader(new FileReader(NetFiles[i]));
                String data;
                
                while((data=in.readLine())!=null) {
                    if(data.indexOf("\"")>=0) {
                        data = data.substring(data.indexOf("\"")+1, data.lastIndexOf("\""));
                        GeneList.add(data);
                    }
                }
                in.close();
            }
            
            System.out.println(GeneList.size());
            
            //rename the markers to Marker1 ... Markern
            BufferedReader in = new BufferedReader(new FileReader("c:/qsb/markersample.txt"));
            PrintWriter out = new PrintWriter(new FileWriter("c:/qsb/snp.txt"));
            out.println(in.readLine());
            String data;
            int n = 1;
            while((data=in.readLine())!=null)
            {
                // The substring keeps the tab and every column after the first.
                out.println("Marker" + n + data.substring(data.indexOf("\t")));
                n++;
            }
            out.close();
            in.close();
        }catch(Exception e)
        {System.out.println(e);}
    }

    public static void main(String[] args) {
        new test();
    }
}
