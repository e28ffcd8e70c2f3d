/*
 * Wraps a java.util.Properties table bound to one file name. load reads the file into props and
 * closes its stream even on failure, letting the IOException reach the caller. save writes props
 * back and only logs a failure. saveDefaultSettings sets seven keys and saves, so calling it after
 * load replaces those keys but keeps any others.
 */
package GarvaRo.lavasurvival;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

public class PropertiesFile 
{
    /**
     * Shared by every instance. Messages go to the logger named Minecraft.
     */
    private static final Logger log = Logger.getLogger("Minecraft");
    private String fileName;

    /**
     * Public so callers can read and set keys directly. Nothing reaches the disk until save runs.
     */
    public Properties props = new Properties();
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    public PropertiesFile(String fileName) 
    {
        this.fileName = fileName;
    }

    /**
     * A missing file throws FileNotFoundException from the stream constructor before the try, so
     * no stream is opened in that case.
     */
    public void load() throws IOException 
    {
            inputStream = new FileInputStream(fileName);
            try
            {
                props.load(inputStream);
            }
            finally
            {
                inputStream.close();
            }
    }

    public void save() 
    {
        try 
        {
            outputStream = new FileOutputStream(fileName);
            // With a null comment, store writes only its timestamp header line before the entries.
            props.store(outputStream, null);
        } 
        catch (IOException ex) 
        {
            log.severe("[PropertiesFile] Unable to save " + fileName + "!");
        }
        finally
        {
            close();
        }
    }

    public void close() 
    {
        // Only one stream is closed per call, and the output stream is preferred whenever it is
        // set.
        if (outputStream != null) 
        {
            try 
            {
                outputStream.close();
            } 
            catch (IOException e) 
            {
                log.severe("[PropertiesFile] Failed to close " + fileName + " writer!");
            }
        } 
        else if (inputStream != null) 
        {
            try 
            {
                inputStream.close();
            } 
            catch (IOException e) 
            {
                log.severe("[PropertiesFile] Failed to close " + fileName + " reader!");
            }
        }
    }

    public boolean containsKey(String key) 
    {
        return props.containsKey(key);
    }

    public void saveDefaultSettings()
    {
        props.setProperty("Use_Spout", "false");
        props.setProperty("Use_Economy", "false");
        props.setProperty("Economy_Reward_Winner", "15");
        props.setProperty("Border_TypID", "20");
        props.setProperty("Spleef_Ground_ID", "44");
        props.setProperty("Air_To_Lava", "false");
        props.setProperty("Difficulty", "normal");
        
        save();
    }
}
